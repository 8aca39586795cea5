/*
 * Final step of the note load chain: it logs the note produced by the previous task and stores it
 * on the display bean.
 */
package com.solnevik.wnl.adapter.main.beans;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.core.util.Logger;

import bolts.Continuation;
import bolts.Task;

/**
 * 异步获取最新的note回调，绑定数据
 */
class EveryNoteBindCallback implements Continuation<JSONObject, Void> {

    final EveryNoteDisplayBean bean;

    EveryNoteBindCallback(EveryNoteDisplayBean bean) {
        this.bean = bean;
    }

    @Override
    public Void then(Task<JSONObject> task) throws Exception {
        Logger.d("EveryNoteDisplayBean", "来嘛 老子来绑定数据了，%s", task.getResult());
        // The result is passed on as it is, including null when the previous step gave none.
        bean.setSelfData(task.getResult());
        return null;
    }
}
