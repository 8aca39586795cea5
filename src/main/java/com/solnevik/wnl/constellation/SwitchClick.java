/*
 * Forwards a debounced click on the switch button to onClickSwitch, which opens the sign selection
 * dialog for the current sign.
 */
package com.solnevik.wnl.constellation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SwitchClick extends DebouncingOnClickListener {
    final ConstellationActivity$$ViewBinder binder;
    final ConstellationActivity activity;

    SwitchClick(ConstellationActivity$$ViewBinder binder, ConstellationActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is passed through unchanged.
        this.activity.onClickSwitch(view);
    }
}
