/*
 * Shared Robolectric setup for the app's tests. Each test registers the in-memory contacts
 * provider before anything runs, seeds contacts or the stored journal, and then calls launch to
 * drive MainScreenX through its tabs and lists. The helpers run the main looper by hand: once with
 * idle, or over and over with waitFor while background work finishes. They read list rows by
 * binding them straight through the adapter.
 */
package com.zenralio.callme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import contacts.ContactsProviderStub;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MainScreenX as the system would, with the contacts provider stand-in registered. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainScreenX> controller;
    protected MainScreenX activity;

    @Before
    public void registerContactsProvider() {
        // Registered in @Before, so ContactsContract calls from both the app and addContact reach
        // ContactsProviderStub from the start of each test.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
    }

    protected void launch() {
        // setup takes the activity through create, start, resume and visible. The idle that
        // follows runs the tasks those steps posted, such as TabController's posted page
        // selection.
        controller = Robolectric.buildActivity(MainScreenX.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while other threads work. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep followed by an idle, about five seconds. If the
        // condition still does not hold, the final assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void storeJournal(String json) {
        // commit writes synchronously, so the journal is stored before launch or CallJournal.init
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_data", Context.MODE_PRIVATE)
                .edit().putString("journal", json).commit();
    }

    protected static long addContact(String name, String... numbers) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // The contact's id, parsed from the returned URI, links each phone row to it. Calling with
        // no numbers leaves a contact whose has_phone_number is false.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, id);
            phone.put(Phone.NUMBER, number);
            resolver.insert(Phone.CONTENT_URI, phone);
        }
        return id;
    }

    protected TabLayout tabs() {
        return activity.findViewById(R.id.tabLayout);
    }

    protected void selectTab(int index) {
        tabs().getTabAt(index).select();
        idle();
    }

    /** Binds the list's row at the position through its adapter. */
    protected RecyclerView.ViewHolder row(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Using view type 0 and binding directly skips layout, so rows can be read whether or not
        // the list has been laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /** The rows that the list shows, each as "name number". */
    protected List<String> rows(int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // A list without an adapter gives an empty result. An empty number leaves a trailing space
        // after the name.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(listId, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.text1)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.text2)).getText());
        }
        return rows;
    }
}
