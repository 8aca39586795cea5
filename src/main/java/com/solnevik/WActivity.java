package com.solnevik;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solnevik.core.util.EventBusUtils;

/**
 * The base of the app's screens: a handler whose messages reach handleMessage, a toast helper,
 * whether the screen is in the foreground, and a signal once its first frame is shown. A screen
 * with {@code @Subscribe} methods gets the events while it exists.
 */
public class WActivity extends FragmentActivity {

    protected boolean isForeground;
    private Handler handler;
    private boolean displaySynced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                WActivity.this.handleMessage(msg);
            }
        };
        EventBusUtils.registerEvent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !displaySynced) {
            displaySynced = true;
            onDisplaySyncSignal();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregisterEvent(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Messages sent through getHandler() arrive here. */
    protected void handleMessage(Message msg) {
    }

    /** Called once, when the first frame of the screen is shown. */
    protected void onDisplaySyncSignal() {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
