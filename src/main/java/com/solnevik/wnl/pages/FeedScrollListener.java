/*
 * Watches the feed list's scrolling to post analytics events, refresh the fragment's today button,
 * load more cards near the end and show or hide the fragment's mTop view. onScrolled records the
 * latest vertical delta. onScrollStateChanged reads that delta on each state change to pick a
 * scroll-direction event, then resets it to Integer.MAX_VALUE once scrolling goes idle.
 */
package com.solnevik.wnl.pages;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.core.util.Logger;

class FeedScrollListener extends RecyclerView.OnScrollListener {
    boolean settled = true;
    /**
     * Integer.MAX_VALUE marks "no delta since the last idle state", so the checks below can tell
     * it apart from any real scroll.
     */
    int lastDy = Integer.MAX_VALUE;
    boolean bottomReached = true;
    final WNLFragment fragment;

    FeedScrollListener(WNLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Logger.d("WNLFragment", "onScrolled(), dx = [" + dx + "], dy = [" + dy + "]");
        lastDy = dy;

        fragment.refreshTodayButton();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Logger.d("WNLFragment", "onScrollStateChanged() newState = [" + newState + "]");
        // settled starts true so the first state change reports a direction. After that it is
        // cleared, and a direction event is sent again only once the list returns to idle.
        if (!settled) settled = newState == RecyclerView.SCROLL_STATE_IDLE;
        if (settled) {
            if (lastDy > 0 && lastDy != Integer.MAX_VALUE) {
                Analytics.onEvent("feed.sd", null);
                bottomReached = true;
            } else if (lastDy < 0) {
                Analytics.onEvent("feed.su", null);
                bottomReached = true;
            }
            settled = false;
        }
        // bottomReached lets the bottom event fire once, and only a direction event re-arms it.
        if (bottomReached && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
            Analytics.onEvent("feed.sb", null);
            bottomReached = false;
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // An idle state with no recorded delta while the first child sits partly above the top
            // posts the feed.sbm event.
            if (lastDy == Integer.MAX_VALUE && recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0).getTop() < 0) {
                Analytics.onEvent("feed.sbm", null);
            }
            lastDy = Integer.MAX_VALUE;
        }

        fragment.mTodayView.setClickable(newState == RecyclerView.SCROLL_STATE_IDLE);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With 20 items, count - 3 is 17, so loading starts once position 18 or 19 is the last
        // fully visible item.
        if (layoutManager.findLastCompletelyVisibleItemPosition() > recyclerView.getAdapter().getItemCount() - 3) {
            fragment.cardManager.loadMoreFlow();
        }

        if (layoutManager.findLastCompletelyVisibleItemPosition() > 8) {
            if (fragment.mTop.getVisibility() != View.VISIBLE) fragment.mTop.setVisibility(View.VISIBLE);
        } else {
            if (fragment.mTop.getVisibility() != View.GONE) fragment.mTop.setVisibility(View.GONE);
        }
    }
}
