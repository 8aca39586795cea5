/*
 * Sends a tap on its view to AlarmSearchActivity.onDeleteClick, through ButterKnife's debouncing
 * listener.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced, so a quick double tap calls onDeleteClick only once.
 */
class SearchDeleteClickListener extends DebouncingOnClickListener {
    final AlarmSearchActivity$$ViewBinder binder;
    final AlarmSearchActivity activity;

    SearchDeleteClickListener(AlarmSearchActivity$$ViewBinder binder, AlarmSearchActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // DebouncingOnClickListener calls doClick only for taps that pass its debounce.
        activity.onDeleteClick();
    }
}
