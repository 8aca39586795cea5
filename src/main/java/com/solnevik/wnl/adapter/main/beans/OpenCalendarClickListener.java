package com.solnevik.wnl.adapter.main.beans;

import android.app.Activity;
import android.view.View;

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
        // The click does nothing unless the holder's activity is the launcher, WNLActivity, which
        // START builds; until then its tab field and helper are reached by name, as in
        // BaseTabFragment.showDatePicker.
        Activity activity = holder.getActivity();
        if (activity != null && activity.getClass().getName().equals("com.solnevik.wnl.WNLActivity")) {
            try {
                activity.getClass().getField("sCurrentTab").setInt(null, 0);
                Object tabHelper = activity.getClass().getMethod("getTabHelper").invoke(activity);
                tabHelper.getClass().getMethod("setCurrentTab", int.class).invoke(tabHelper, 1);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

    }
}
