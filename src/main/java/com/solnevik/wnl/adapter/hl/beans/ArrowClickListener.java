/*
 * Handles taps on the holder's two arrow views: the left one moves the bean's date back one day
 * and the right one forward one day, and each logs its own analytics event.
 */
package com.solnevik.wnl.adapter.hl.beans;

import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.wnl.R;

class ArrowClickListener implements View.OnClickListener {
    final HLBZDisplayBean.HLDetailViewHolder holder;

    ArrowClickListener(HLBZDisplayBean.HLDetailViewHolder holder){
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arrow_left) { //向前一天
            holder.bean.shiftDay( -1);
            Analytics.onEvent("hl.left", null);
        } else if (v.getId() == R.id.arrow_right1){//向后一天
            holder.bean.shiftDay( 1);
            Analytics.onEvent("hl.right", null);
        }
    }
}
