/*
 * Sizes the festival dialog's list once, just before its first draw. The height is measured from
 * the first rows only and capped at 264 dp, so a long list scrolls inside a bounded dialog.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.solnevik.ui.utils.ViewUtils;

/**
 * 列表高度设置监听器
 */
class LunarListHeightListener implements ViewTreeObserver.OnPreDrawListener {
    final LunarDisplayBean.FestivalDialog dialog;
    final ViewTreeObserver observer;

    LunarListHeightListener(LunarDisplayBean.FestivalDialog dialog, ViewTreeObserver observer) {
        this.dialog = dialog;
        this.observer = observer;
    }

    //在onDraw之前的回调, 在这里改变ListView的高度
    @Override
    public boolean onPreDraw() {
        // Removed first so that the resize happens only once.
        observer.removeOnPreDrawListener(this);

        // 264 dp converted to pixels is the largest height the list may take.
        int parentHeight = ViewUtils.dpToPxInt(dialog.getContext(), 264.0F);
        // Rows from position 0 up to min(5, count) are measured at the list's current width; with
        // 8 festivals, rows beyond position 5 are not measured.
        int listHeight = dialog.listView.measureHeightOfChildrenCompat(
                View.MeasureSpec.makeMeasureSpec(dialog.listView.getWidth(), View.MeasureSpec.EXACTLY),
                0,
                Math.min(5, dialog.festivalAdapter.getCount()),
                parentHeight, 0);
        ViewGroup.LayoutParams lp = dialog.listView.getLayoutParams();
        lp.height = listHeight;
        // Assigning the params requests a new layout at the measured height.
        dialog.listView.setLayoutParams(lp);
        // Returning false cancels this drawing pass.
        return false;
    }
}
