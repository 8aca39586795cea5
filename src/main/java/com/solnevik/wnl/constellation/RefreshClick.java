/*
 * Forwards a debounced click on the refresh view to onClickRefresh, which starts the spinner and
 * reloads the current sign's data.
 */
package com.solnevik.wnl.constellation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RefreshClick extends DebouncingOnClickListener {
    final ConstellationActivity$$ViewBinder binder;
    final ConstellationActivity activity;

    RefreshClick(ConstellationActivity$$ViewBinder binder, ConstellationActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Takes no view argument, unlike the other click handlers.
        this.activity.onClickRefresh();
    }
}
