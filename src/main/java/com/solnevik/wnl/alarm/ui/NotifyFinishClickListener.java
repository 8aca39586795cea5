/*
 * Sends a tap on its view to NotifyActivity.tx_notify_finish, through ButterKnife's debouncing
 * listener.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The finish button: stops the ring and closes.
 */
class NotifyFinishClickListener extends DebouncingOnClickListener {
    final NotifyActivity$$ViewBinder binder;
    final NotifyActivity activity;

    NotifyFinishClickListener(NotifyActivity$$ViewBinder binder, NotifyActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Stopping and closing happen in tx_notify_finish; this listener only forwards the tap.
        activity.tx_notify_finish();
    }
}
