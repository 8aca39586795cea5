/*
 * Draws one circle per adapter page, centred in the view, with a radius and gap scaled by density,
 * and colours the dot at the current position differently. setViewPager hooks a page listener that
 * moves the selection. It also hooks a data-set observer on the adapter the pager holds at that
 * moment, which recounts the pages. refresh reads the count and the current item again and
 * remeasures, because the width depends on the count.
 */
package com.solnevik.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.ui.R;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot filled in the selected
 * colour. It follows page turns and changes of the adapter's page count.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int count;
    private int current;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The radius is 3dp and the gap 6dp, in pixels; at density 2 that is 6 px and 12 px.
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new PageListener());
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(new CountObserver());
        }
        refresh();
    }

    private void refresh() {
        PagerAdapter adapter = viewPager.getAdapter();
        // A null adapter counts as zero pages, which draws nothing and measures to the padding
        // alone.
        count = adapter == null ? 0 : adapter.getCount();
        current = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row width is count diameters plus count - 1 gaps. Three dots at density 2 give 3*12 +
        // 2*12 = 60 px plus padding. max(..., 0) keeps an empty row at zero instead of a negative
        // gap.
        int width = (int) Math.ceil(count * 2 * radius + Math.max(count - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override the size wanted here.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = count * 2 * radius + Math.max(count - 1, 0) * gap;
        // Starts at the first dot's centre: the left padding, plus half the leftover width so the
        // row is centred, plus one radius.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == current ? R.color.ui_indicator_selected : R.color.ui_indicator_normal));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }

    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // A page turn only repaints, because the count and the size stay the same.
            current = position;
            invalidate();
        }
    }

    private class CountObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            refresh();
        }
    }
}
