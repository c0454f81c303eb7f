/*
 * Base for screens hosted by a BaseActivity. enter stores the host and then calls onEnter, from
 * where a subclass can call attachView to put its binding's root into the host's container, and
 * addTag for the message tags it wants. The host forwards its own resume and pause to the screen,
 * and passes each handler message to deliver, which calls onMessage only for tags that were added.
 */
package app.activity.screen;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import app.activity.BaseActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * A screen shown by a BaseActivity through the view it attaches. It gets the host's messages whose
 * tags it has added.
 */
public abstract class BaseScreen<T extends ViewBinding> {
    protected T viewProvider;
    private BaseActivity host;
    private final Set<String> tags = new HashSet<>();

    /**
     * host must be set before onEnter runs, because attachView, getString and showToast all go
     * through it.
     */
    public void enter(BaseActivity host) {
        this.host = host;
        onEnter();
    }

    public void resume() {
        refreshOptionsMenu();
    }

    public void pause() {
        onPause();
    }

    /**
     * Hands the message to onMessage when the screen has added its tag.
     */
    public void deliver(String tag, Message message) {
        // Tags form a set, so adding one twice still gives one delivery, and a null or unadded tag
        // drops the message. The message's what and arg1 arrive as resultId and param.
        if (tag != null && tags.contains(tag)) {
            onMessage(tag, message.obj, message.what, message.arg1);
        }
    }

    protected void attachView(T binding) {
        viewProvider = binding;
        host.showScreenView(binding.getRoot());
    }

    protected View findView(int id) {
        return viewProvider == null ? null : viewProvider.getRoot().findViewById(id);
    }

    public BaseActivity getActivity() {
        return host;
    }

    public BaseActivity getHost() {
        return host;
    }

    protected String getString(int resId) {
        return host.getString(resId);
    }

    protected void showToast(String text) {
        Toast.makeText(host, text, Toast.LENGTH_SHORT).show();
    }

    protected void addTag(String tag) {
        tags.add(tag);
    }

    protected void removeTag(String tag) {
        tags.remove(tag);
    }

    protected void onEnter() {
    }

    protected void onPause() {
    }

    protected void refreshOptionsMenu() {
    }

    public void onMessage(String tag, Object data, int resultId, int param) {
    }
}
