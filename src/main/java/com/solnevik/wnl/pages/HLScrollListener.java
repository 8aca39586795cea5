/*
 * Watches the HL card list: every scroll movement calls updateTodayView, and scroll state changes
 * pause adapter work and Glide image loading during flings.
 */
package com.solnevik.wnl.pages;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

class HLScrollListener extends RecyclerView.OnScrollListener {
    final HLFragment fragment;

    HLScrollListener(HLFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.updateTodayView();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 2 is SETTLING, so the adapter is paused only while the list coasts after a fling.
        this.fragment.flowAdapter.setPause(newState == 2);
        // IDLE (0) and DRAGGING (1) resume Glide requests if paused; SETTLING pauses them until
        // the next state change.
        if (newState == 0 || newState == 1) {
            if (Glide.with(this.fragment).isPaused()) {
                Glide.with(this.fragment).resumeRequests();
            }
        } else {
            Glide.with(this.fragment).pauseRequests();
        }
    }
}
