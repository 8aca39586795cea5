package com.solnevik.wnl.picture;

import android.view.View;

import butterknife.a.a_2;

/**
 * Forwards a click on the bound view to CropActivity.onCancel.
 */
class CropCancelListener extends a_2 {
    final CropActivity$$ViewBinder binder;
    final CropActivity activity;

    CropCancelListener(CropActivity$$ViewBinder viewBinder, CropActivity cropActivity) {
        super();
        binder = viewBinder;
        activity = cropActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onCancel();
    }
}
