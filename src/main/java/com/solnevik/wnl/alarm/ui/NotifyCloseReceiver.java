package com.solnevik.wnl.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * The system dialogs close (home was pressed): the ring screen is left as by back, so the ring
 * stops and the reminder stays as a notification.
 */
class NotifyCloseReceiver extends BroadcastReceiver {
    final NotifyActivity activity;

    NotifyCloseReceiver(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
}
