/*
 * Hosts three pages side by side and pages horizontally between them, reusing the same three
 * children. Each child's tag "0", "1" or "2" names its slot (previous, shown or next), and
 * layoutChildren places them at -width, 0 and +width. A horizontal drag is detected in
 * onInterceptTouchEvent; on release with snapping on, a target page is chosen and smoothScrollTo
 * animates scrollX while scrollLocked blocks touches. When the animation ends, computeScroll calls
 * settlePage, which rotates the tags, lays the pages out again and resets scrollX to 0. A
 * PageChangeListener hears when a page change begins and ends.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 水平方向滑动的View Flow
 */
public class WHFlowView extends FrameLayout {
    private GestureDetector gestureDetector;
    private Scroller scroller;
    PageChangeListener pageListener = null;
    private boolean scrollingCacheEnabled;
    boolean snapEnabled = false;
    boolean canScrollLeft = true;
    boolean canScrollRight = true;

    int lastAction = 0;

    /**
     * Params that are already FlowLayoutParams are kept and any others are wrapped, so index keeps
     * a set value only in the first case.
     */
    protected FlowLayoutParams toFlowParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayoutParams ? (FlowLayoutParams) p : new FlowLayoutParams(p);
    }

    /**
     * generateLayoutParams wraps params passed to it in this type; layoutChildren does not cast
     * to it. index stays -1 unless it is set.
     */
    static class FlowLayoutParams extends LayoutParams {
        public FlowLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public FlowLayoutParams setIndex(int i) {
            index = i;
            return this;
        }

        public int index = -1;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return toFlowParams(p);
    }

    private float touchSlop;

    public WHFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new FlowGestureListener(this), new Handler(Looper.getMainLooper()));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    public void setCanScrollLeft(boolean canScrollRight) {
        this.canScrollLeft = canScrollRight;
    }

    public void setCanScrollRight(boolean canScrollLeft) {
        this.canScrollRight = canScrollLeft;
    }


    /**
     * 显示前一页
     */
    public void showPreView() {
        // The previous page is laid out at -width, so scrolling to -width shows it; settlePage
        // rotates the tags once the animation ends.
        smoothScrollTo(-getWidth(), 0);
    }

    /**
     * 显示下一页
     */
    public void showNextView() {
        smoothScrollTo(getWidth(), 0);
    }

    /**
     * 显示单独的某一页
     */
    public void showChild(View child) {
        // Only a direct child counts; its left edge gives its slot: negative for previous,
        // positive for next, and zero (the shown page) needs no scroll.
        if (child != null && child.getParent() == this) {
            if (child.getLeft() < 0) {
                showPreView();
            } else if (child.getLeft() > 0) {
                showNextView();
            }

        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageListener = listener;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("WHFlowView", "onMeasure() called with: widthMeasureSpec = [" + widthMeasureSpec + "], heightMeasureSpec = [" + heightMeasureSpec + "]");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages get the full width but the height less vertical padding; layoutChildren adds
        // paddingTop itself.
        layoutChildren(r - l, b - t - getPaddingBottom() - getPaddingTop());
        Log.d("WHFlowView", "onLayout() called with: changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");
    }


    @Override
    public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
        int index = attrs.getAttributeIntValue(null, "index", -1);
        return toFlowParams(super.generateLayoutParams(attrs)).setIndex(index);
    }


    float lastX;
    float lastY;
    float downX;
    float downY;
    boolean dragging = false;
    /**
     * Set while an animated scroll runs; both touch handlers then return false at once, so a drag
     * cannot fight the animation.
     */
    boolean scrollLocked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollLocked)
            return false;

        lastAction = ev.getAction();
        // Feeding the detector here as well lets it see the down and the moves even while a child
        // still owns the gesture.
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            lastX = downX = ev.getX();
            lastY = downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            lastX = ev.getX();
            lastY = ev.getY();
            // 判定为水平拖动
            if (Math.abs(lastX - downX) > Math.abs(lastY - downY) &&
                    Math.abs(lastX - downX) > touchSlop) {
                requestDisallowInterceptTouchEvent(true);
                dragging = true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (snapEnabled)
                return handleTouchRelease(ev);
        }

        // Once dragging is set, returning true takes the rest of the gesture from the child, and
        // later events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollLocked)
            return false;
        if (gestureDetector != null) {
            final boolean result = gestureDetector.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (snapEnabled)
                    return handleTouchRelease(ev);
            }

            return result;
        }
        return super.onTouchEvent(ev);
    }

    private boolean handleTouchRelease(MotionEvent ev) {

        // A third of the width is the threshold: with width 1080, a scrollX above 360 goes to the
        // next page, below -360 to the previous one, and anything between springs back to 0.
        if (getScrollX() > (getWidth() / 3)) {
            updatePageState(1);
            smoothScrollTo(getWidth(), 0);
        } else if (getScrollX() < (-getWidth() / 3)) {
            updatePageState(-1);
            smoothScrollTo(-getWidth(), 0);
        } else {
            smoothScrollTo(0, 0);
        }
        return true;
    }

    void updatePageState(int dir) {
        if (pageListener != null) {
            pageListener.onPageChangeBegin(dir);
        }
    }

    private void notifyPageChangeEnd(int dir) {
        if (pageListener != null) {
            pageListener.onPageChangeEnd(dir);
        }
    }

    final void smoothScrollTo(int x, int y) {
        scrollLocked = true;
        setScrollingCacheEnabled(true);
        scroller.forceFinished(true);
        // Only the horizontal distance is animated, over 300 ms; forceFinished first drops any
        // scroll still running, so the new one starts from the current scrollX.
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), 0, 300);
        invalidate();
    }

    private void setScrollingCacheEnabled(boolean enabled) {
        if (scrollingCacheEnabled != enabled) {
            scrollingCacheEnabled = enabled;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller == null)
            return;
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Ending the scroller as soon as the target is reached lets the settle step below run
            // in the same frame.
            if (getScrollX() == scroller.getFinalX()) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                settlePage();
                setScrollingCacheEnabled(false);
                scrollLocked = false;
            }
            invalidate();
        }
    }

    private void settlePage() {
        // Reaching the next page: the old previous page becomes the new next page, the shown page
        // becomes previous, and the old next page becomes shown. Each of the three tags must be on
        // some child here.
        if (getScrollX() >= getWidth()) {
            View pre1 = findViewWithTag("0");
            View pre2 = findViewWithTag("1");
            View pre3 = findViewWithTag("2");
            pre1.setTag("2");
            pre2.setTag("0");
            pre3.setTag("1");
            notifyPageChangeEnd(1);
            layoutChildren(getWidth(), getRealHeight());
            // After relayout the new shown page sits at 0, so resetting scrollX to 0 keeps the
            // same content on screen.
            scrollTo(0, 0);
        } else if (getScrollX() <= -getWidth()) {
            View pre1 = findViewWithTag("0");
            View pre2 = findViewWithTag("1");
            View pre3 = findViewWithTag("2");
            // Reaching the previous page: the old previous page becomes shown, the shown page
            // becomes next, and the old next page is reused as previous.
            pre1.setTag("1");
            pre2.setTag("2");
            pre3.setTag("0");
            notifyPageChangeEnd(-1);
            layoutChildren(getWidth(), getRealHeight());
            scrollTo(0, 0);
        }

    }

    private int getRealHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    private int getRealWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public View getNextView() {
        return findViewWithTag("2");
    }

    public View getPreView() {
        return findViewWithTag("0");
    }

    public View getDisplayView() {
        return findViewWithTag("1");
    }


    private void layoutChildren(int width, int height) {
        final int count = getChildCount();

        // left = ci * width - width, so with width 1080 the tags "0", "1" and "2" land at -1080, 0
        // and 1080.
        int delta = -width;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children and children without layout params keep their old position; every
            // other child needs a tag that parses as an integer.
            if (child.getVisibility() != GONE) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null)
                    continue;

                // the tag ("0", "1", "2") gives the child's page slot
                int ci = Integer.parseInt(child.getTag().toString());
                int left = ci * width + delta;
                int top = getPaddingTop();
                child.layout(left, top, left + width, top + height);
            }
        }
    }


    /**
     * onPageChangeBegin is called from handleTouchRelease with 1 for next or -1 for previous, and
     * onPageChangeEnd from settlePage with the same signs.
     */
    public interface PageChangeListener {

        void onPageBeginScroll(int direction);

        void onPageChangeBegin(int direction);

        void onPageChangeEnd(int direction);
    }

}
