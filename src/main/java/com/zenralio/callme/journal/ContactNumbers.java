/*
 * Looks up every phone number stored for one contact by querying the contacts provider's phone
 * table, with the contact id passed as a bound selection argument.
 */
package com.zenralio.callme.journal;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.zenralio.callme.model.ContactEntry;

import java.util.ArrayList;
import java.util.List;

public class ContactNumbers {
    /**
     * The phone numbers that the contacts provider holds for the entry's contact id; none gives an
     * empty array.
     */
    public static String[] numbersOf(ContactEntry entry, Context context) {
        List<String> numbers = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(entry.getId())},
                null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is NUMBER, the only column in the projection. With no sort order given,
                // rows come in the provider's default order.
                numbers.add(cursor.getString(0));
            }
            cursor.close();
        }
        return numbers.toArray(new String[0]);
    }
}
