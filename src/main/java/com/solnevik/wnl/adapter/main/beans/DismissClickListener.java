/*
 * Click listener that dismisses the festival dialog it was given, whichever view is clicked.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;

/**
 * 对话框消失监听器
 */
class DismissClickListener implements View.OnClickListener {

    final LunarDisplayBean.FestivalDialog dialog;

    DismissClickListener(LunarDisplayBean.FestivalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
