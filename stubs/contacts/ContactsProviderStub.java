/*
 * Stand-in for the device's contacts provider, a host service that Robolectric lacks: contacts and
 * their phone numbers kept in an in-memory SQLite database, filled through insert. It answers
 * ContactsContract.Contacts.CONTENT_URI (has_phone_number comes from the numbers held) and
 * ContactsContract.CommonDataKinds.Phone.CONTENT_URI, and deletes through them. Register it with
 * Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProviderStub extends ContentProvider {
    private static final int CONTACTS = 1;
    private static final int PHONES = 2;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        matcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        matcher.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE people (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
        db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, EXISTS (SELECT 1 FROM phones"
                + " WHERE contact_id = people._id) AS has_phone_number FROM people");
        return true;
    }

    /** Contacts are written to people and read through the contacts view. */
    private String table(Uri uri, boolean forQuery) {
        switch (matcher.match(uri)) {
            case CONTACTS:
                return forQuery ? "contacts" : "people";
            case PHONES:
                return "phones";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri, true), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri, false), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri, false), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
