/*
 * Puts the empty-content view back into its retry state: the retry group is shown, the progress
 * bar is hidden with its space kept, and the reset view can be clicked again.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;

class NoContentHideRunnable implements Runnable {
    final NoContentDisplayBean.NoContentViewHolder holder;

    NoContentHideRunnable(NoContentDisplayBean.NoContentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.refreshGroup.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.resetView.setClickable(true);
    }
}
