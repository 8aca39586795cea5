/*
 * Forwards clicks on festival list rows to the dialog's bean, together with the dialog's owner
 * activity.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;
import android.widget.AdapterView;

import com.solnevik.common.almanac.FestivalUtil;

/**
 * Listview的Item点击监听器
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final LunarDisplayBean.FestivalDialog dialog;

    ItemClickListener(LunarDisplayBean.FestivalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not FestivalUtil.FestivalInfo objects are ignored.
        Object item = parent.getItemAtPosition(position);
        if (item != null && item instanceof FestivalUtil.FestivalInfo) {
            // getOwnerActivity returns null when no owner was set on the dialog, and that null is
            // passed on.
            dialog.bean.handleFestivalClick((FestivalUtil.FestivalInfo) item, dialog.getOwnerActivity());
        }
    }
}
