/*
 * Forwards a debounced click on the back button, wired up by ConstellationActivity$$ViewBinder, to
 * ConstellationActivity.onClickBack, which finishes the activity.
 */
package com.solnevik.wnl.constellation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClick extends DebouncingOnClickListener {
    final ConstellationActivity$$ViewBinder binder;
    final ConstellationActivity activity;

    BackClick(ConstellationActivity$$ViewBinder binder, ConstellationActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is passed through unchanged.
        this.activity.onClickBack(view);
    }
}
