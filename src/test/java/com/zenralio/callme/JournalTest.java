/*
 * Checks the call journal stored as JSON under "journal" in shared preferences. History lists it
 * in stored order, and favorites order it by call count, highest first. Entries with the same
 * number merge and add up their counts, and the journal survives an activity restart.
 */
package com.zenralio.callme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenralio.callme.journal.CallJournal;
import com.zenralio.callme.model.ContactEntry;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JournalTest extends AppTestBase {
    /**
     * Builds a JSON object with the keys the journal reads: name_contact, phone_number and rating,
     * where rating comes back as the call count.
     */
    private static String entry(String name, String number, int rating) {
        return "{\"name_contact\":\"" + name + "\",\"phone_number\":\"" + number + "\",\"rating\":" + rating + "}";
    }

    private int starIcon() {
        // Resource id that the third tab's icon was created from, which changes with whether that
        // tab is selected.
        return shadowOf(tabs().getTabAt(2).getIcon()).getCreatedFromResId();
    }

    @Test
    public void historyListsTheStoredJournalAtStart() {
        storeJournal("[" + entry("Анна", "+79001112233", 1) + "," + entry("Борис", "+79004445566", 2) + "]");
        launch();
        assertEquals(Arrays.asList("Анна +79001112233", "Борис +79004445566"), rows(R.id.pager_story));
    }

    @Test
    public void favoritesListByCallCountAndStarFollowsSelection() {
        storeJournal("[" + entry("Один", "1", 1) + "," + entry("Пять", "5", 5) + "," + entry("Три", "3", 3) + "]");
        launch();
        selectTab(2);
        assertEquals(Arrays.asList("Пять 5", "Три 3", "Один 1"), rows(R.id.pager_favorite));
        assertEquals(R.drawable.ic_star_on, starIcon());
        selectTab(1);
        assertEquals(R.drawable.ic_star_off, starIcon());
        selectTab(2);
        assertEquals(R.drawable.ic_star_on, starIcon());
    }

    @Test
    public void journalIsKeptAcrossStarts() {
        launch();
        CallJournal.getInstance().addEntry(new ContactEntry(0, "Вера", "", "+79007778899", 1));
        CallJournal.getInstance().addEntry(new ContactEntry(0, "Вера", "", "+79007778899", 1));
        controller.pause().stop().destroy();
        launch();
        assertEquals(Arrays.asList("Вера +79007778899"), rows(R.id.pager_story));
        // Two adds of one number gave one history row with count 2, and both survived destroy and
        // relaunch.
        assertEquals(2, CallJournal.getInstance().getEntries().get(0).getCallCount());
    }

    @Test
    public void loadMergesRepeatedNumbersAndCountsMissingRatingAsZero() {
        storeJournal("[{\"name_contact\":\"А\",\"phone_number\":\"1\"},"
                + "{\"name_contact\":\"Б\",\"phone_number\":\"2\",\"rating\":null},"
                + entry("А", "1", 3) + "]");
        // init reads the preferences directly, with no activity launched.
        CallJournal.init(RuntimeEnvironment.getApplication());
        List<ContactEntry> entries = CallJournal.getInstance().getEntries();
        assertEquals(2, entries.size());
        assertEquals(3, entries.get(0).getCallCount());
        assertEquals(0, entries.get(1).getCallCount());
    }
}
