/*
 * Smooth scrolling in this layout manager snaps the target item to the start edge of a vertical
 * list and caps the time of each scroll step at 300 ms. When the list is far down and the target
 * is near the top, it first jumps to position 30 so that only the remaining stretch is animated. A
 * new scroller is built for each request and asks this manager for the scroll direction.
 */
package com.solnevik.ui.ext;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class YLinearLayoutManager extends LinearLayoutManager {

    public YLinearLayoutManager(Context context) {
        super(context);
    }


    public YLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public YLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A fresh scroller is created for each call because a smooth scroller instance runs only
        // one scroll.
        LinearSmoothScroller linearSmoothScroller =
                new LimitedSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        // If the last visible item is past position 30 and the target is before it, the list first
        // jumps to position 30 and only the rest is animated.
        if (findLastVisibleItemPosition() > 30 && position < 30) {
            // This jump must happen before startSmoothScroll. For example, if the last visible
            // item is 120 and the target is 5, the list jumps to 30 and then animates from 30 to
            // 5.
            recyclerView.scrollToPosition(30);
        }
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Scroller used for every smoothScrollToPosition call. It overrides getVerticalSnapPreference() and
     * calculateTimeForScrolling(int).
     */
    private class LimitedSmoothScroller extends LinearSmoothScroller {

        public LimitedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The scroll direction comes from the manager's own orientation and reverse-layout
            // setting, so the scroller moves the correct way in both layouts.
            return YLinearLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // snap to start
            return -1;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // For example, if the base scroller would need 800 ms for a long distance, 300 is used
            // instead, while shorter distances keep their own, smaller time.
            final int distanceTime = Math.min(super.calculateTimeForScrolling(dx), 300);
            return distanceTime;
        }

    }
}
