/*
 * Runs as a task: it does nothing when mTitleView is null, and otherwise focuses the title, then
 * asks the input method to show the keyboard for it.
 */
package com.solnevik.wnl.alarm.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Puts the cursor in the title and shows the keyboard for it.
 */
class TitleFocusRunnable implements Runnable {

    final AlarmAddBaseFragment fragment;

    TitleFocusRunnable(AlarmAddBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mTitleView == null) {
            return;
        }
        // The focus comes first, because the keyboard is requested for this view; the 0 passes no
        // extra flags.
        fragment.mTitleView.requestFocus();
        InputMethodManager input = (InputMethodManager) fragment.mTitleView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        input.showSoftInput(fragment.mTitleView, 0);
    }
}
