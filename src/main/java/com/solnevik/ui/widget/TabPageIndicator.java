/*
 * Builds one equal-width tab per adapter page when setViewPager is called, titles each tab with
 * getPageTitle, and registers itself as a page-change listener on the pager. Tapping a tab asks
 * the pager for that page. The pager's onPageSelected then marks the tab selected and scrolls it
 * toward the middle. Each page event is also forwarded to the single optional listener.
 */
package com.solnevik.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.ui.R;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A tapped tab
 * turns to its page and the page's tab is shown selected. The pager's page events are passed on
 * to the listener given with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab row to at least the width of the scroll view, so the
        // weighted tabs share that width when they fit.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Old tabs are cleared so that calling setViewPager again rebuilds the row from the
        // current adapter.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The null check on the adapter sits in the loop condition, so no adapter means an empty
        // row.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.ui_tab, tabLayout, false);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new TabClickListener(i));
            // Width 0 with weight 1 gives each tab an equal share of the row's width.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page right away, because onPageSelected only arrives on later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            if (i == position) {
                // Scrolls so the tab's centre meets the view's centre. A 100 px tab at left 400 in
                // a 300 px view gives 400 - (300 - 100) / 2 = 300. smoothScrollTo keeps the result
                // inside the scrollable range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private class TabClickListener implements View.OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The selected look follows through the pager's onPageSelected callback, not from this
            // click.
            viewPager.setCurrentItem(position);
        }
    }
}
