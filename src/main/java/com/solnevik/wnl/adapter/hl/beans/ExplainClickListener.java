/*
 * Opens an explanation for a tapped item at the bean's current date. A TimeYJView opens the time
 * explanation, and any other view opens the label explanation at the index of its tag in
 * holder.labelKeys.
 */
package com.solnevik.wnl.adapter.hl.beans;

import android.view.View;

import com.solnevik.core.util.CollectionUtils;
import com.solnevik.wnl.tools.HLExplain;
import com.solnevik.wnl.tools.TimeExplain;
import com.solnevik.wnl.views.TimeYJView;

class ExplainClickListener implements View.OnClickListener {
    final HLBZDisplayBean.HLDetailViewHolder holder;
    final HLBZDisplayBean bean;

    ExplainClickListener(HLBZDisplayBean.HLDetailViewHolder hlDetailViewHolder, HLBZDisplayBean hlbzDisplayBean) {
        holder = hlDetailViewHolder;
        bean = hlbzDisplayBean;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TimeYJView) {
            TimeExplain.showTimeExplain(holder.getActivity(), holder.bean.calendar.getTimeInMillis());
        } else {
            // An unknown tag gives index -1, which is passed on unchanged.
            HLExplain.showHLExplain(holder.getActivity(), holder.labelKeys.indexOf(CollectionUtils.toString(v.getTag())), holder.bean.calendar.getTimeInMillis());
        }
    }
}
