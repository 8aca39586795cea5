package com.solnevik.wnl.adapter.hl.beans;

import a.i;
import a.k;

import com.alibaba.fastjson.JSONObject;

/**
 * Passes the task result to bean.setSelfData and returns no value.
 */
class SelfDataCallback implements i<JSONObject,Void> {
    final HLBZDisplayBean bean;

    SelfDataCallback(HLBZDisplayBean bean){
        this.bean = bean;
    }
    @Override
    public Void then(k<JSONObject> task) throws Exception {
        bean.setSelfData(task.getResult());
        return null;
    }
}
