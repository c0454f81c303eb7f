/*
 * Checks the send flow from the contacts and history lists. Tapping a row picks a number and asks
 * for confirmation. A yes starts an ACTION_CALL to a USSD code built from the network operator's
 * code and the number's digits, then adds the contact to the journal. The tests also cover several
 * numbers, a contact whose numbers are gone, an unknown operator, a missing CALL_PHONE permission,
 * a declined confirmation and the operator table.
 */
package com.zenralio.callme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import com.zenralio.callme.journal.CallJournal;
import com.zenralio.callme.operator.OperatorLookup;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SendTest extends AppTestBase {
    /**
     * A formatted number; the dialog and the dial string use only its digits, 79005551234.
     */
    private static final String NUMBER = "+7 (900) 555-12-34";

    /** Starts with the permissions given, on network operator 25001, and loads the contacts. */
    private void loadContacts(String... permissions) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        launch();
        // Set after launch. The operator is read no sooner than the tap, as
        // unknownOperatorDialsNothing shows by changing it after this call.
        setNetworkOperator("25001");
        selectTab(0);
        waitFor(() -> !rows(R.id.ishodvx).isEmpty());
    }

    private void setNetworkOperator(String operator) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator(operator);
    }

    private void tap(int listId, int position) {
        row(listId, position).itemView.performClick();
        idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** The address of the next call started, past other started intents; null when none. */
    private String dialled() {
        // getNextStartedActivity removes each intent it returns, so each call sees only intents
        // started since the last one; intents other than calls are skipped.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(intent.getAction())) {
                return intent.getDataString();
            }
        }
        return null;
    }

    @Test
    public void confirmedRequestDialsTheOperatorCodeAndIsJournaled() throws Exception {
        addContact("Анна", NUMBER);
        loadContacts(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        tap(R.id.ishodvx, 0);
        assertEquals("Отправить \"Перезвони мне\" контакту \"Анна\" на номер 79005551234?",
                shadowOf(dialog()).getMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Operator 25001 maps to code 110, and the trailing # of the USSD string is
        // percent-encoded as %23 in the URI.
        assertEquals("tel:*110*79005551234%23", dialled());

        selectTab(1);
        // The sent contact now appears in history with its number as it was formatted in the
        // contact.
        assertEquals(Arrays.asList("Анна " + NUMBER), rows(R.id.pager_story));
        tap(R.id.pager_story, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:*110*79005551234%23", dialled());
        // The second send, from history, raised the same entry's count to 2 instead of adding an
        // entry.
        assertEquals(2, CallJournal.getInstance().getEntries().get(0).getCallCount());
    }

    @Test
    public void severalNumbersArePickedFrom() throws Exception {
        addContact("Анна", "+79001111111", "+79002222222");
        loadContacts(Manifest.permission.READ_CONTACTS);
        tap(R.id.ishodvx, 0);
        // Two numbers bring up a pick dialog first, listing them as stored; the confirmation then
        // names only the number picked.
        assertEquals(activity.getString(R.string.contact_pick_number), shadowOf(dialog()).getTitle());
        assertEquals(Arrays.asList("+79001111111", "+79002222222"), Arrays.asList(shadowOf(dialog()).getItems()));
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("Отправить \"Перезвони мне\" контакту \"Анна\" на номер 79002222222?",
                shadowOf(dialog()).getMessage());
    }

    @Test
    public void contactWithoutNumberShowsAToast() throws Exception {
        long id = addContact("Анна", NUMBER);
        loadContacts(Manifest.permission.READ_CONTACTS);
        // The numbers are deleted after the list loaded, so they are looked up when the row is
        // tapped, and none are found.
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(Phone.CONTENT_URI, Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(id)});
        tap(R.id.ishodvx, 0);
        assertEquals(activity.getString(R.string.contact_number_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void unknownOperatorDialsNothing() throws Exception {
        addContact("Анна", NUMBER);
        loadContacts(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // 99901 has no entry in the operator table, so confirming shows a retry toast, dials
        // nothing and adds nothing to the journal.
        setNetworkOperator("99901");
        tap(R.id.ishodvx, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.unknown_operator_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(dialled());
        assertEquals(0, CallJournal.getInstance().getEntries().size());
    }

    @Test
    public void callPermissionIsAskedForThenTheKeptRequestIsDialled() throws Exception {
        addContact("Анна", NUMBER);
        loadContacts(Manifest.permission.READ_CONTACTS);
        tap(R.id.ishodvx, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Without CALL_PHONE, the confirmed request is kept and the permission is asked for with
        // code 1001, the same code the contacts request uses.
        assertNull(dialled());
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting the permission dials the kept request with no new tap or confirmation.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("tel:*110*79005551234%23", dialled());
    }

    @Test
    public void journalEntryIsConfirmedDirectlyAndNoDialsNothing() {
        // The entry's name equals its number. The tap goes straight to confirmation, and the
        // message leaves out the contact name.
        storeJournal("[{\"name_contact\":\"+79001234567\",\"phone_number\":\"+79001234567\",\"rating\":1}]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        launch();
        setNetworkOperator("25001");
        // History is the page shown at start, so no tab is selected first.
        tap(R.id.pager_story, 0);
        assertEquals("Отправить \"Перезвони мне\" на номер 79001234567?", shadowOf(dialog()).getMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertNull(dialled());
    }

    @Test
    public void operatorLookupKnowsCountriesAndOperators() {
        // Only 25001 and 25099 are known here. 25004 gives null though it shares 250 with them,
        // and 99901, empty and null also give null.
        assertEquals("110", OperatorLookup.lookupOperator("25001").getName());
        assertEquals("144", OperatorLookup.lookupOperator("25099").getName());
        assertNull(OperatorLookup.lookupOperator("25004"));
        assertNull(OperatorLookup.lookupOperator("99901"));
        assertNull(OperatorLookup.lookupOperator(""));
        assertNull(OperatorLookup.lookupOperator(null));
    }
}
