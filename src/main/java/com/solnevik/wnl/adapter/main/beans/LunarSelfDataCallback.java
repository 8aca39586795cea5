/*
 * Final step of the lunar card load: it logs any error from the computation, then gives the result
 * to the bean.
 */
package com.solnevik.wnl.adapter.main.beans;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.core.util.Logger;

import bolts.Continuation;
import bolts.Task;

/**
 * 绑定lunar数据callback
 */
class LunarSelfDataCallback implements Continuation<JSONObject, Void> {
    final LunarDisplayBean bean;

    LunarSelfDataCallback(LunarDisplayBean bean) {
        this.bean = bean;
    }

    @Override
    public Void then(Task<JSONObject> task) throws Exception {
        // A failure is only logged; the chain goes on.
        if (task.getError() != null) {
            Logger.e("LunarDisplayBean", "loadSelfData", task.getError());
        }
        // Called on failure too, when getResult is null, so the bean must accept null.
        bean.setSelfData(task.getResult());
        return null;
    }
}
