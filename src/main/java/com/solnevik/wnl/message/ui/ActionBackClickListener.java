/*
 * Forwards a tap on the back action to MessageCenterActivity.onActionBack with the tapped view,
 * after the debouncing base class has filtered out rapid repeat taps.
 */
package com.solnevik.wnl.message.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActionBackClickListener extends DebouncingOnClickListener {
    final MessageCenterActivity$$ViewBinder binder;
    final MessageCenterActivity activity;

    ActionBackClickListener(MessageCenterActivity$$ViewBinder binder, MessageCenterActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // Only runs for clicks the base class lets through.
        activity.onActionBack(v);
    }
}
