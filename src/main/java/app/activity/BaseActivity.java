package app.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.screen.BaseScreen;

/**
 * Hosts one screen at a time in its content view, and hands it the messages sent through
 * getHandler(): a message whose "action" is a tag that the screen has added reaches its onMessage.
 */
public class BaseActivity extends AppCompatActivity {
    private BaseScreen<?> screen;
    private FrameLayout screenContainer;
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (screen != null) {
            screen.deliver(message.getData().getString("action"), message);
        }
        return true;
    });

    public Handler getHandler() {
        return handler;
    }

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Makes the screen the current one and enters it.
     */
    public void pushScreen(BaseScreen<?> screen) {
        this.screen = screen;
        screen.enter(this);
    }

    /**
     * Puts a screen's view in the content view that showCustomLayout gave, in place of the one before.
     */
    public void showScreenView(View view) {
        screenContainer.removeAllViews();
        screenContainer.addView(view);
    }

    /**
     * Gives the activity its own content view, in which the screens are shown.
     */
    public void showCustomLayout() {
        screenContainer = new FrameLayout(this);
        setContentView(screenContainer);
    }

    public void hideTopBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Hides the system navigation bar.
     */
    public void hideBottomBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (screen != null) {
            screen.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screen != null) {
            screen.pause();
        }
    }
}
