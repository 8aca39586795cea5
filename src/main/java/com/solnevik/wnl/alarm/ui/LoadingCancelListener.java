/*
 * When the loading dialog is cancelled, for example with back, the contacts activity finishes
 * instead of staying open with no list.
 */
package com.solnevik.wnl.alarm.ui;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog leaves the contacts screen.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final ContactsActivity activity;

    LoadingCancelListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
