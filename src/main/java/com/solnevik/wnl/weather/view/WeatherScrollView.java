/*
 * A scroll view that, on every scroll change, compares its visible bottom edge with its first
 * child's measured height. It reports the result to the single listener set through the setter.
 */
package com.solnevik.wnl.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener on each scroll whether its end has come into view.
 */
public class WeatherScrollView extends ScrollView {

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isScrollBottom);
    }

    private OnScrollToBottomListener listener;

    public WeatherScrollView(Context context) {
        this(context, null);
    }

    public WeatherScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollTobottomListener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && getChildCount() > 0) {
            // True once the scroll offset plus the view height reaches the child's height: t 600
            // plus a height of 400 against a 1000 child gives true. It is reported on every
            // change, not only when the state flips.
            listener.onScrollToBottom(t + getHeight() >= getChildAt(0).getMeasuredHeight());
        }
    }
}
