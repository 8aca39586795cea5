/*
 * Debounced Butter Knife click handler that forwards the crop screen's okay click to
 * CropActivity.onOkay, dropping rapid repeat taps.
 */
package com.solnevik.wnl.picture;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CropOkayListener extends DebouncingOnClickListener {
    final CropActivity$$ViewBinder binder;
    final CropActivity activity;

    CropOkayListener(CropActivity$$ViewBinder viewBinder, CropActivity cropActivity) {
        super();
        binder = viewBinder;
        activity = cropActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onOkay();
    }
}
