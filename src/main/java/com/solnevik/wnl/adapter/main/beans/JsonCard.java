/*
 * Base for cards whose data is a JSON object. It binds either the object's "data" member or the
 * object itself, and can remove itself through the flow card handle.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.support.annotation.LayoutRes;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.wnl.adapter.base.InfAutoBindViewHolder;
import com.solnevik.wnl.everynote.util.FlowItemUtils;

/**
 * 绑定JSONData的Card
 */
public abstract class JsonCard<VH extends InfAutoBindViewHolder> extends CardDisplayBean<VH, JSONObject> {

    public JsonCard(@LayoutRes int layoutRes) {
        super(layoutRes);
    }

    @Override
    public void bindData(VH holder) {
        // Kept so that later updates can reach the holder bound last.
        this.currentHolder = holder;
        // For {"data":{...}} only the inner object is bound; any other object, and null, is bound
        // whole.
        if (data != null && data.containsKey("data")) {
            holder.bindData(this, data.getJSONObject("data"));
        } else {
            holder.bindData(this, data);
        }
    }

    public void removeCard() {
        // Nothing happens when no flow handle is set; otherwise the card is reported as disliked
        // under the id taken from its data.
        if (flowCardHandle != null) {
            flowCardHandle.disLikeFlow(this, FlowItemUtils.getId(getData()));
        }

    }
}
