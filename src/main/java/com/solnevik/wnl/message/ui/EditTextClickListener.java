/*
 * Forwards a tap on the edit action to MessageCenterActivity.onEditText with the tapped view,
 * after the debouncing base class has filtered out rapid repeat taps.
 */
package com.solnevik.wnl.message.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditTextClickListener extends DebouncingOnClickListener {

    /**
     * Both fields are set once by the constructor, and the activity receives every forwarded
     * click.
     */
    final MessageCenterActivity$$ViewBinder binder;
    final MessageCenterActivity activity;

    EditTextClickListener(MessageCenterActivity$$ViewBinder binder, MessageCenterActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onEditText(v);
    }
}
