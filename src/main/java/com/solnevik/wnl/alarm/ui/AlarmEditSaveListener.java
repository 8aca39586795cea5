/*
 * Forwards a debounced click to AlarmEditActivity.onSaveAlarm; ButterKnife's
 * DebouncingOnClickListener drops repeat clicks that arrive before the next main-thread frame, so
 * one burst saves once.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlarmEditSaveListener extends DebouncingOnClickListener {
    final AlarmEditActivity$$ViewBinder binder;
    final AlarmEditActivity activity;

    AlarmEditSaveListener(AlarmEditActivity$$ViewBinder binder, AlarmEditActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSaveAlarm();
    }
}
