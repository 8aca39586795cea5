/*
 * Fills the detail card's views from one day's JSON record, and ButterKnife applies it to each
 * view in the holder's bind list. An untagged container is walked one level down: label children
 * are passed back into apply, and a TimeYJView child gets the record's "jxArr" array. A tagged
 * view shows the JSON string stored under its tag text.
 */
package com.solnevik.wnl.adapter.hl.beans;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.core.util.Logger;
import com.solnevik.wnl.views.HLLabelView;
import com.solnevik.wnl.views.TimeYJView;

class DataBinder implements ButterKnife.Action<View> {
    final HLBZDisplayBean.HLDetailViewHolder holder;
    final JSONObject data;

    DataBinder(HLBZDisplayBean.HLDetailViewHolder hlDetailViewHolder, JSONObject data){
        holder = hlDetailViewHolder;
        this.data = data;
    }
    @Override
    public void apply(@NonNull View view, int index) {
        // Untagged groups are treated as containers; a label child reaches the tagged branch on
        // the recursive call only if it carries a tag itself.
        if(view!=null&&view instanceof ViewGroup&&view.getTag() == null){
            int N = ((ViewGroup) view).getChildCount();
            for (int i=0;i<N;i++) {
                // Only direct children are checked. holder.data holds the same record as data,
                // because the holder's setData stores it before binding starts.
                View child = ((ViewGroup) view).getChildAt(i);
                //逐个绑定标签内容
                if (child != null && child instanceof HLLabelView)
                    apply(child, i);
                //设置宜忌的时辰信息
                else if (child != null && child instanceof TimeYJView) {
                    ((TimeYJView) child).setTimeSAInfo((String[]) holder.data.get("jxArr"));
                }
            }

        }else if(view.getTag() != null){
            Logger.d("HLBZDisplayBean", "绑定View到Displaybean Tag：" + view.getTag());

            // Labels take the value through setContent and plain TextViews through setText; for
            // example, tag "ststr" shows data.getString("ststr").
            if (view != null && view instanceof HLLabelView) {
                ((HLLabelView) view).setContent(data.getString(view.getTag().toString()));
            } else if (view != null && view instanceof TextView) {
                ((TextView) view).setText(data.getString(view.getTag().toString()));
            }
        }
    }
}
