/*
 * onMeasure and onLayout share layoutRows, so placing repeats exactly the row breaks used in
 * measuring. A non-label child ends any partly filled row and then takes a whole row to itself.
 * Each row is as tall as its tallest child.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The almanac card's grid of entries: the HLLabelView children in rows of three equal cells, any
 * other child (the hours' luck) across a whole row, in child order.
 */
public class HLWXLayout extends ViewGroup {

    private static final int COLUMNS = 3;

    public HLWXLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        // Integer division leaves the remainder unused at the right: an inner width of 1000 gives
        // cells of 333 and one spare pixel.
        int cell = inner / COLUMNS;
        int height = layoutRows(inner, cell, false);
        // resolveSize keeps the height within the parent's limits.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int inner = getWidth() - getPaddingLeft() - getPaddingRight();
        // The place pass reuses the sizes from onMeasure, so it relies on a measure at the same
        // width having run first.
        layoutRows(inner, inner / COLUMNS, true);
    }

    /**
     * Measures (or places) the children row by row; returns the rows' height.
     */
    private int layoutRows(int inner, int cell, boolean place) {
        int top = getPaddingTop();
        int column = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            boolean label = child instanceof HLLabelView;
            // Closes a partial row: after labels A and B, a non-label starts on a fresh row below
            // them.
            if (!label && column > 0) {
                top += rowHeight;
                column = 0;
                rowHeight = 0;
            }
            int childWidth = label ? cell : inner;
            if (place) {
                int left = getPaddingLeft() + column * cell;
                child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
            } else {
                // The height is UNSPECIFIED, so each child picks its own height.
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A non-label jumps column to COLUMNS, so its row closes right after it.
            column = label ? column + 1 : COLUMNS;
            if (column == COLUMNS) {
                top += rowHeight;
                column = 0;
                rowHeight = 0;
            }
        }
        // After a closed row, rowHeight is 0; a partial last row adds its height. Four labels 60px
        // tall: the first row closes at 60, and the fourth label adds 60, giving 120.
        return top + rowHeight - getPaddingTop();
    }
}
