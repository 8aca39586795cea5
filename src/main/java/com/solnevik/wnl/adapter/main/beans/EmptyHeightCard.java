/*
 * Card that shows an empty item of fixed height, given in dp and converted to pixels when the
 * holder is created.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.ViewGroup;

import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;

/**
 * 固定高度的Empty View
 */
public class EmptyHeightCard extends CardDisplayBean<BaseRecyclerViewHolder<Void>, Void> {
    /**
     * Stays 0 only if the constructor gets 0, which makes the item zero pixels high.
     */
    private int heightDp = 0;

    public EmptyHeightCard(int heightDp) {
        super(R.layout.wnl_holder_empty);
        this.heightDp = heightDp;
    }

    @Override
    public BaseRecyclerViewHolder<Void> createHolder(ViewGroup parent) {
        BaseRecyclerViewHolder<Void> holder = super.createHolder(parent);
        // Converted with the parent's context, so the pixel height follows that screen's density.
        holder.itemView.getLayoutParams().height = ViewUtils.dpToPxInt(parent.getContext(), heightDp);
        return holder;
    }
}
