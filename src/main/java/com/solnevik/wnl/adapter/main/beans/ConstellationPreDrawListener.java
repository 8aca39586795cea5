/*
 * Runs once, before the constellation card's next draw, to compare the picker with the card
 * content. If their heights differ, the picker switches to wrap-content height and the content
 * view is hidden.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ConstellationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ViewTreeObserver observer;
    final ConstellationDisplayBean.ConstellationViewHolder holder;

    ConstellationPreDrawListener(ConstellationDisplayBean.ConstellationViewHolder holder, ViewTreeObserver observer) {
        this.holder = holder;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so the check happens a single time.
        observer.removeOnPreDrawListener(this);
        if (holder.pickerView.getHeight() != holder.cardContent.getHeight()) {
            holder.pickerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.cardContent.setVisibility(View.GONE);
            holder.pickerView.setLayoutParams(holder.pickerView.getLayoutParams());
        }
        // Returning false cancels the current drawing pass, even when the heights matched.
        return false;
    }
}
