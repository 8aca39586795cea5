/*
 * Thin generic base that passes a layout resource and a horizontal flag to BaseDisplayBean; the
 * one-argument constructor passes false for the flag.
 */
package com.solnevik.wnl.adapter.hl.beans;

import android.support.annotation.LayoutRes;

import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;

public class LayoutDisplayBean<VH extends BaseRecyclerViewHolder<T>, T> extends BaseDisplayBean<VH, T> {


    public LayoutDisplayBean(@LayoutRes int layoutRes) {
        this(layoutRes, false);
    }


    public LayoutDisplayBean(@LayoutRes int layoutRes, boolean horizontal) {
        super(layoutRes, horizontal);
    }
}
