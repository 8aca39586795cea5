/*
 * Opens the encyclopedia entry for the solar term or festival text that was tapped, and records an
 * analytics event.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnevik.common.Analytics;

/**
 * 节气文字点击监听
 */
class TermClickListener implements View.OnClickListener {
    final LunarDisplayBean.LunarViewHolder holder;
    final LunarDisplayBean bean;


    TermClickListener(LunarDisplayBean.LunarViewHolder holder, LunarDisplayBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Acts only on a TextView whose text is non-empty and which is visible at the time of the
        // click.
        if (v instanceof TextView) {
            CharSequence cs = ((TextView) v).getText();
            if (!TextUtils.isEmpty(cs) && v.getVisibility() == View.VISIBLE) {
                Analytics.onEvent("daycard.cterm", null);
                // The displayed text itself is the lookup key passed to the bean.
                bean.showFestivalBaike(holder.getActivity(), cs.toString());
            }

        }
    }
}
