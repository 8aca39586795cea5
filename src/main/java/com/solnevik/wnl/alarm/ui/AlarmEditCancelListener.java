/*
 * Forwards a debounced click to AlarmEditActivity.onCancel; ButterKnife's
 * DebouncingOnClickListener drops repeat clicks that arrive before the next main-thread frame, so
 * doClick runs once per burst.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlarmEditCancelListener extends DebouncingOnClickListener {
    final AlarmEditActivity$$ViewBinder binder;
    final AlarmEditActivity activity;

    AlarmEditCancelListener(AlarmEditActivity$$ViewBinder binder, AlarmEditActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onCancel();
    }
}
