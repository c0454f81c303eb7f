/*
 * Keeps a list of called contacts with a call count for each number, stored as a JSON array under
 * the key journal in the app_data preferences. init builds the single shared instance and loads
 * it; getInstance returns null until init has run. Entries with the same number are merged by
 * adding their counts, both on load and in addEntry. save writes the list back.
 */
package com.zenralio.callme.journal;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenralio.callme.model.ContactEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallJournal {
    private static CallJournal instance = null;
    /**
     * getEntries returns this list itself, so a caller's changes go straight into the journal.
     */
    List<ContactEntry> entries;
    private Context context;

    private CallJournal(Context context) {
        this.context = context;
        load();
    }

    @Deprecated
    public CallJournal(Context context, List<ContactEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    public static void init(Context context) {
        instance = new CallJournal(context);
    }

    public static CallJournal getInstance() {
        return instance;
    }

    public ContactEntry findByNumber(String number) {
        // A null number never matches, and numbers must be exactly equal to the stored string.
        if (number != null) {
            for (ContactEntry entry : entries) {
                if (entry.getNumber().equals(number))
                    return entry;
            }
        }

        return null;
    }

    public List<ContactEntry> getEntries() {
        return entries;
    }

    public void addEntry(ContactEntry entry) {
        ContactEntry existingEntry = findByNumber(entry.getNumber());
        if (existingEntry == null) {
            entries.add(entry);
        } else {
            // Merging adds the counts: an entry with 3 calls plus a new one with 2 gives 5. The
            // new entry's name is dropped.
            int oldRating = existingEntry.getCallCount();
            int deltaRating = entry.getCallCount();
            existingEntry.setCallCount(oldRating + deltaRating);
        }
    }

    public List<ContactEntry> getSortedByRating() {
        List<ContactEntry> sortedList = new ArrayList<>(entries);
        // A bubble sort on a copy, highest count first. Neighbours swap only when the first is
        // strictly lower, so equal counts keep their stored order: counts 1, 4a, 4b become 4a, 4b,
        // 1.
        for (int i = sortedList.size() - 1; i >= 1; i--) {
            for (int j = 0; j < i; j++) {
                if (sortedList.get(j).getCallCount() < sortedList.get(j + 1).getCallCount()) {
                    ContactEntry tmp = sortedList.get(j);
                    sortedList.set(j, sortedList.get(j + 1));
                    sortedList.set(j + 1, tmp);
                }
            }
        }
        return sortedList;
    }

    public void load() {
        SharedPreferences storage = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
        String storageString = storage.getString("journal", "");
        // The list is replaced before parsing. An empty string leaves it empty, and malformed JSON
        // keeps the entries read before the error.
        entries = new ArrayList<>();
        if (!storageString.isEmpty()) {
            try {
                JSONArray array = new JSONArray(storageString);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String number = object.getString("phone_number");
                    String name = object.getString("name_contact");
                    int rating = 0;
                    // A missing or null rating counts as 0.
                    if (object.has("rating") && !object.isNull("rating")) {
                        rating = object.getInt("rating");
                    }
                    if (name == null) {
                        name = number;
                    }
                    // Stored entries get id 0 and the number in two fields. Going through addEntry
                    // merges any duplicate numbers found in storage.
                    addEntry(new ContactEntry(0, name, number, number, rating));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void save() throws JSONException {
        JSONArray array = new JSONArray();
        for (ContactEntry entry : entries) {
            JSONObject object = new JSONObject();
            object.put("phone_number", entry.getNumber());
            object.put("name_contact", entry.getName());
            object.put("rating", entry.getCallCount());
            array.put(object);
        }
        String value = array.toString();
        SharedPreferences storage = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        storage.edit().putString("journal", value).commit();
    }
}
