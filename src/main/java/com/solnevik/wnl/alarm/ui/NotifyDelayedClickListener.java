/*
 * Sends a tap on its view to NotifyActivity.tx_notify_delayedTV, through ButterKnife's debouncing
 * listener.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The snooze button: rings again in five minutes.
 */
class NotifyDelayedClickListener extends DebouncingOnClickListener {
    final NotifyActivity$$ViewBinder binder;
    final NotifyActivity activity;

    NotifyDelayedClickListener(NotifyActivity$$ViewBinder binder, NotifyActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The snooze itself happens in tx_notify_delayedTV; this listener only forwards the tap.
        activity.tx_notify_delayedTV();
    }
}
