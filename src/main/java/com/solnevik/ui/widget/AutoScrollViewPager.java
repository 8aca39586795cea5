package com.solnevik.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page by itself at a fixed interval, from the last page back
 * to the first. The turns it makes itself can be slowed down by a duration factor.
 */
public class AutoScrollViewPager extends ViewPager {

    private final DurationScroller scroller;
    private final Runnable scrollTask = new ScrollTask();
    private int interval;
    private double autoScrollFactor = 1d;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new DurationScroller(context);
        try {
            // ViewPager takes the duration of a page turn from its own Scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a page every delay milliseconds, the first one delay from now.
     */
    public void startAutoScroll(int delay) {
        interval = delay;
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, delay);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollTask);
    }

    public void setAutoScrollDurationFactor(double factor) {
        autoScrollFactor = factor;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                scroller.factor = autoScrollFactor;
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                scroller.factor = 1d;
            }
            postDelayed(this, interval);
        }
    }

    private static class DurationScroller extends Scroller {
        double factor = 1d;

        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }

    /**
     * The curve ViewPager uses for its own page turns.
     */
    private static class DecelerateInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    }
}
