/*
 * Sends a tap on its view to ContactsActivity.tx_title_saveLayout, through ButterKnife's
 * debouncing listener.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced, so a quick double tap calls tx_title_saveLayout only once.
 */
class ContactsSaveClickListener extends DebouncingOnClickListener {
    final ContactsActivity$$ViewBinder binder;
    final ContactsActivity activity;

    ContactsSaveClickListener(ContactsActivity$$ViewBinder binder, ContactsActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // DebouncingOnClickListener calls doClick only for taps that pass its debounce.
        activity.tx_title_saveLayout();
    }
}
