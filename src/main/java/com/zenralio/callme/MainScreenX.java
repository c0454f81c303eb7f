/*
 * Builds the main screen: it hides the top and bottom bars, loads the shared call journal and
 * shows the call screen. Permission answers are turned into a lookup by Permissions.collectResults
 * and passed on through the activity handler.
 */
package com.zenralio.callme;

import android.os.Bundle;
import android.os.Message;

import app.activity.BaseActivity;
import com.zenralio.callme.message.MessageKind;
import com.zenralio.callme.journal.CallJournal;
import com.zenralio.callme.ui.CallFragment;

public class MainScreenX extends BaseActivity {

    /**
     * The message kind travels as its ordinal in what, the request code in arg1 and the action
     * name in the data bundle. Nothing is sent while no handler exists.
     */
    private void postMessage(String msg, Object object, MessageKind kindType, int key) {
        if (getHandler() != null) {
            Message message = new Message();
            message.what = kindType.ordinal();
            message.arg1 = key;
            message.obj = object;
            message.getData().putString("action", msg);
            getHandler().sendMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCustomLayout();
        hideTopBar();
        hideBottomBar();
        CallJournal.init(getApplicationContext());
        CallJournal.getInstance().load();
        pushScreen(new CallFragment());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        postMessage("request_permission_result", Permissions.collectResults(
            requestCode, permissions, results),
            MessageKind.GOOD,
            requestCode);
    }
}
