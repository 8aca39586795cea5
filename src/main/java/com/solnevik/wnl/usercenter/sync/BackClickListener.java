/*
 * Debounced click listener that calls onBack() on the SyncActivity it was given when it was built.
 */
package com.solnevik.wnl.usercenter.sync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final SyncActivity$$ViewBinder binder;

    final SyncActivity activity;

    BackClickListener(SyncActivity$$ViewBinder binder, SyncActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onBack();
    }
}
