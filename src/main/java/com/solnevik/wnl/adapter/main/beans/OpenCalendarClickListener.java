/*
 * Switches the host activity to the tab at index 1 when clicked. It does nothing unless the
 * holder's activity is a WNLActivity.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;

import com.solnevik.wnl.WNLActivity;

/**
 * 切换Tab的点击监听
 */
class OpenCalendarClickListener implements View.OnClickListener {
    final LunarDisplayBean.LunarViewHolder holder;
    final LunarDisplayBean bean;


    OpenCalendarClickListener(LunarDisplayBean.LunarViewHolder holder, LunarDisplayBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (holder.getActivity() != null && holder.getActivity() instanceof WNLActivity) {
            // The static sCurrentTab is set to 0 before the tab helper moves to index 1.
            WNLActivity.sCurrentTab = 0;
            ((WNLActivity) holder.getActivity()).getTabHelper().setCurrentTab(1);
        }

    }
}
