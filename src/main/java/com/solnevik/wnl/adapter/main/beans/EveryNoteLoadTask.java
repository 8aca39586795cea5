/*
 * Continuation that picks the note to show. A result from the previous, network-backed task wins;
 * otherwise the newest note stored in the local EveryNoteDb is used.
 */
package com.solnevik.wnl.adapter.main.beans;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.everynote.EveryNoteDb;

import bolts.Continuation;
import bolts.Task;

/**
 * Note异步加载数据方法
 */
class EveryNoteLoadTask implements Continuation<JSONObject, JSONObject> {
    final EveryNoteDisplayBean bean;

    EveryNoteLoadTask(EveryNoteDisplayBean bean) {
        this.bean = bean;
    }

    @Override
    public JSONObject then(Task<JSONObject> task) throws Exception {
        JSONObject note;
        // Whether the previous result counts as usable is decided by
        // TaskExecutors.isResultNotNull.
        if (TaskExecutors.isResultNotNull(task)) {
            Logger.d("EveryNoteDisplayBean", "网络上的数据来了");
            note = task.getResult();
        } else {
            Logger.d("EveryNoteDisplayBean", "查询最新的数据了");
            // A database query that runs on whatever executor this continuation is chained with.
            note = EveryNoteDb.get().queryNewestEveryNote();
        }
        return note;
    }
}
