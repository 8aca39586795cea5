/*
 * Measuring and layout walk the children the same way, skipping GONE ones so they take no grid
 * slot. Total height is the first child's height, plus one row of cell / 2 for each pair of
 * pictures, plus padding.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The almanac tab's picture card: the first child (the carousel) across the top at its own
 * height, the other children (the pictures) below it two to a row, each half the width and half
 * as high as wide.
 */
public class HLLayout7 extends ViewGroup {

    public HLLayout7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        // Halving drops an odd pixel. At width 1080 with no padding, cell is 540 and each picture
        // is 540×270.
        int cell = inner / 2;
        int height = 0;
        int pictures = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The carousel is picked by index 0, not by being the first visible child. If child 0
            // is GONE, the visible children are all laid out as pictures.
            if (i == 0) {
                // The carousel gets the parent's own specs, so it decides its own height.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height += child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell / 2, MeasureSpec.EXACTLY));
                pictures++;
            }
        }
        // Rounds up, since a lone picture still takes a row: 3 pictures give (3 + 1) / 2 = 2 rows,
        // or 540px at a cell of 540.
        height += (pictures + 1) / 2 * (cell / 2);
        // The height ignores heightMeasureSpec and is always the sum computed above.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int pictures = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The carousel is placed at its measured width, not stretched to the inner width.
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            } else {
                // An even picture count goes in the left column and an odd one in the right;
                // pictures / 2 is the row. The measured width here is the cell width.
                int left = getPaddingLeft() + (pictures % 2) * child.getMeasuredWidth();
                int y = top + (pictures / 2) * child.getMeasuredHeight();
                child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                pictures++;
            }
        }
    }
}
