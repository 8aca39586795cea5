/*
 * Runnable that stops the progress indicator in the constellation card's refresh group when it
 * runs.
 */
package com.solnevik.wnl.adapter.main.beans;

class ConstellationProgressStopper implements Runnable {
    final ConstellationDisplayBean.ConstellationViewHolder holder;
    ConstellationProgressStopper(ConstellationDisplayBean.ConstellationViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        holder.refreshGroup.stopProgress();
    }
}
