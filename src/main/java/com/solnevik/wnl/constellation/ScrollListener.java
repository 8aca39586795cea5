/*
 * Reacts to page scrolling. It docks a floating copy of the period tabs once the name header
 * passes under the action bar, and it fades in the action bar background and title.
 */
package com.solnevik.wnl.constellation;

import android.view.View;
import android.widget.RadioButton;

import com.solnevik.ui.widget.WScrollView;

class ScrollListener implements WScrollView.ScrollViewListener {
    final ConstellationActivity activity;

    ScrollListener(ConstellationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // With actionBarHeight 150 and nameGroupBottom 600, the floating bar appears at y 450. The
        // button is checked before the floating group's listener is attached, so syncing it does
        // not rebuild the content. Only one group drives changes at a time.
        if (activity.actionBarHeight + y >= activity.nameGroupBottom) {
            if (activity.flowGroup.getVisibility() != View.VISIBLE) {
                RadioButton btn = (RadioButton) activity.flowTimeGroup.findViewWithTag(String.valueOf(activity.selectedTab));
                btn.setChecked(true);
                activity.flowGroup.setVisibility(View.VISIBLE);
                activity.flowTimeGroup.setOnCheckedChangeListener(activity);
            }
        } else {
            if (activity.flowGroup.getVisibility() != View.GONE) {
                RadioButton btn = (RadioButton) activity.timeGroup.findViewWithTag(String.valueOf(activity.selectedTab));
                btn.setChecked(true);
                activity.flowGroup.setVisibility(View.GONE);
                activity.flowTimeGroup.setOnCheckedChangeListener(null);
            }
        }
        /********************* 自定义渐变 *****************/
        float alpha = y > 0 ? (float) ((Math.log(y) / Math.log(activity.nameGroupBottom - activity.actionBarHeight)) * 255) : 0;
        activity.mActionBar.getBackground().setAlpha((int) (alpha > 255 ? 255 : alpha));
        /********************* 文字渐变 **********************/
        int h = (activity.nameGroupBottom - activity.actionBarHeight) / 2;
        if (y - h > 0) {
            float t = (float) (Math.log(y - h) / Math.log(h));
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.mTitle, t);
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.mTitle, 0);
        }
    }
}
