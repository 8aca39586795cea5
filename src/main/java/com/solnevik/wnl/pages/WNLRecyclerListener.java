/*
 * Passes RecyclerView recycle events to holders that are BaseRecyclerViewHolder, calling their
 * onViewRecycled hook; other holder types are ignored.
 */
package com.solnevik.wnl.pages;

import android.support.v7.widget.RecyclerView;

import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;

class WNLRecyclerListener implements RecyclerView.RecyclerListener {
    final WNLFragment fragment;

    WNLRecyclerListener(WNLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseRecyclerViewHolder) {
            ((BaseRecyclerViewHolder) holder).onViewRecycled();
        }
    }
}
