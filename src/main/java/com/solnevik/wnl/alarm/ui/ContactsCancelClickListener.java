/*
 * Sends a tap on its view to ContactsActivity.tx_more_returnLayout, through ButterKnife's
 * debouncing listener.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced, so a quick double tap calls tx_more_returnLayout only once.
 */
class ContactsCancelClickListener extends DebouncingOnClickListener {
    final ContactsActivity$$ViewBinder binder;
    final ContactsActivity activity;

    ContactsCancelClickListener(ContactsActivity$$ViewBinder binder, ContactsActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // DebouncingOnClickListener calls doClick only for taps that pass its debounce.
        activity.tx_more_returnLayout();
    }
}
