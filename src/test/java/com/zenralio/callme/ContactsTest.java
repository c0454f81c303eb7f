/*
 * Checks the contacts tab. Selecting tab 0 asks for READ_CONTACTS with request code 1001 unless
 * the permission is already granted. A granted result loads the contacts that have a number,
 * sorted by name, behind a progress dialog that closes afterwards. A denied result loads nothing,
 * and the search field narrows the list.
 */
package com.zenralio.callme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

public class ContactsTest extends AppTestBase {
    private static final String[] READ_CONTACTS = {Manifest.permission.READ_CONTACTS};

    /**
     * Three contacts, one of them without a number, so a full load shows two rows while the
     * progress maximum counts all three.
     */
    private void addThreeContacts() {
        addContact("Борис", "+79002222222");
        addContact("Вера");
        addContact("Анна", "+79001111111");
    }

    private void answerContactsRequest(int result) {
        // Calls the activity's callback directly with code 1001, as the system would after
        // answering the request.
        activity.onRequestPermissionsResult(1001, READ_CONTACTS, new int[]{result});
        idle();
    }

    @Test
    public void contactsWithNumbersLoadAfterThePermissionIsGranted() throws Exception {
        addThreeContacts();
        launch();
        selectTab(0);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertEquals(Arrays.asList(READ_CONTACTS), Arrays.asList(request.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS);
        answerContactsRequest(PackageManager.PERMISSION_GRANTED);
        waitFor(() -> rows(R.id.ishodvx).size() == 2);
        assertEquals(Arrays.asList("Анна ", "Борис "), rows(R.id.ishodvx));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The maximum is 3 though only two rows show, because the contact left out for having no
        // number is still counted.
        assertEquals(3, progress.getMax());
        assertFalse(progress.isShowing());
    }

    @Test
    public void grantedPermissionLoadsAtOnceAndSearchNarrowsTheList() throws Exception {
        addThreeContacts();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS);
        launch();
        selectTab(0);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        waitFor(() -> rows(R.id.ishodvx).size() == 2);

        EditText search = activity.findViewById(R.id.search_text);
        // Mixed case and padding: the text is trimmed and lower-cased before filtering, so it
        // still matches a single contact. waitFor is needed because the text passes through the
        // emitter before the list changes.
        search.setText("  БОР ");
        waitFor(() -> rows(R.id.ishodvx).size() == 1);
        assertEquals(Arrays.asList("Борис "), rows(R.id.ishodvx));
        search.setText("");
        waitFor(() -> rows(R.id.ishodvx).size() == 2);
    }

    @Test
    public void deniedPermissionLoadsNothing() throws Exception {
        addThreeContacts();
        launch();
        selectTab(0);
        answerContactsRequest(PackageManager.PERMISSION_DENIED);
        // Gives any background load time to run before checking that none filled the list and that
        // no progress dialog was made.
        Thread.sleep(100);
        idle();
        assertTrue(rows(R.id.ishodvx).isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resultsOfAnotherRequestGrantNothing() {
        // Code 7 is not the contacts request code, so even a granted result does not count; the
        // same arrays under 1001 do.
        assertFalse(Permissions.collectResults(7, READ_CONTACTS, new int[]{PackageManager.PERMISSION_GRANTED})
                .isGranted(Manifest.permission.READ_CONTACTS));
        assertTrue(Permissions.collectResults(1001, READ_CONTACTS, new int[]{PackageManager.PERMISSION_GRANTED})
                .isGranted(Manifest.permission.READ_CONTACTS));
    }
}
