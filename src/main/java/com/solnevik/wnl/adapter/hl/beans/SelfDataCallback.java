/*
 * Bolts continuation for the day-detail load: it hands the finished task's JSONObject result to
 * the bean's setSelfData and returns null, as Void requires.
 */
package com.solnevik.wnl.adapter.hl.beans;

import bolts.Continuation;
import bolts.Task;

import com.alibaba.fastjson.JSONObject;

class SelfDataCallback implements Continuation<JSONObject,Void> {
    final HLBZDisplayBean bean;

    SelfDataCallback(HLBZDisplayBean bean){
        this.bean = bean;
    }
    @Override
    public Void then(Task<JSONObject> task) throws Exception {
        bean.setSelfData(task.getResult());
        return null;
    }
}
