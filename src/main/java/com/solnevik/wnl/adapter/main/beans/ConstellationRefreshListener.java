/*
 * On a tap, starts the refresh group's progress indicator and then asks the holder's refresh
 * target to reload its data.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;

class ConstellationRefreshListener implements View.OnClickListener {
    final ConstellationDisplayBean.ConstellationViewHolder holder;

    ConstellationRefreshListener(ConstellationDisplayBean.ConstellationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.refreshGroup.startProgress();
        holder.refreshTarget.refreshData();
    }
}
