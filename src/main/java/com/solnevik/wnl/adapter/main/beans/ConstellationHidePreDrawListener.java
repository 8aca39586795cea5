/*
 * Before a frame is drawn, checks once whether the constellation picker and the card content
 * differ in height. If they do, the picker is hidden and the content is set back to wrap its
 * content. The listener then removes itself, so it acts on a single frame only.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 绘制前检查星座卡片内容高度，不一致时隐藏选择器并重新应用卡片自身的布局参数
 */
class ConstellationHidePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ConstellationDisplayBean.ConstellationViewHolder holder;
    final ViewTreeObserver observer;

    ConstellationHidePreDrawListener(ConstellationDisplayBean.ConstellationViewHolder holder,
                                     ViewTreeObserver observer) {
        this.holder = holder;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // Removed before any other work, so the check runs only for the first frame after
        // registration.
        observer.removeOnPreDrawListener(this);
        if (holder.pickerView.getHeight() != holder.cardContent.getHeight()) {
            holder.cardContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.pickerView.setVisibility(View.GONE);
            // Re-assigning the same params object requests a new layout; changing the height field
            // alone would not.
            holder.cardContent.setLayoutParams(holder.cardContent.getLayoutParams());
        }
        // Returns false in both branches, which cancels the current drawing pass.
        return false;
    }
}
