/*
 * Sizes the month pager: the height is fixed at 0.8833 of the given width, every page is measured
 * to exactly that width and height, and the view adds its bottom padding.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 月历的总体结构
 */
public class WMonthFlowView extends WHFlowView {
    public WMonthFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Example: width 1080 gives round(953.96) = 954.
        int height = Math.round(0.8833f * widthSize);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        if (getLayoutParams() != null) {
            getLayoutParams().height = height;
        }
        setMeasuredDimension(widthSize, height + getPaddingBottom());

    }
}
