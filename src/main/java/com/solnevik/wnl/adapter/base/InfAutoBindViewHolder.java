package com.solnevik.wnl.adapter.base;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * The holder of a feed card: its bean hands over the feed item (the card's "data" object when it
 * has one) with bindData(bean, item).
 */
public class InfAutoBindViewHolder extends AutoBindViewHolder {

    public InfAutoBindViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(BaseDisplayBean bean, JSONObject data) {
        this.bean = bean;
        this.bound = true;
        bindData(data);
    }

    /**
     * Shows the item; feed cards add their pictures.
     */
    public void bindData(JSONObject data) {
        setData(data);
    }
}
