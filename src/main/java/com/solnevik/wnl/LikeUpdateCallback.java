/*
 * Continuation after the like-count update. It shows the date display again with the stored record
 * only when the update reported true and its page is still current.
 */
package com.solnevik.wnl;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.core.util.TaskExecutors;

import bolts.Continuation;
import bolts.Task;

class LikeUpdateCallback implements Continuation<Boolean, Void> {
    final ENDetailLoader parent;
    final JSONObject result;

    LikeUpdateCallback(ENDetailLoader parent, JSONObject result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public Void then(Task<Boolean> likeTask1) throws Exception {
        // Short-circuiting checks for null before unboxing; the index is checked again because the
        // current page may change while the update runs.
        if (TaskExecutors.isResultNotNull(likeTask1) && likeTask1.getResult() && parent.adapter.currentIndex == parent.position) {
            parent.adapter.activity.showDate(parent.calendar, result);
        }
        return null;
    }
}
