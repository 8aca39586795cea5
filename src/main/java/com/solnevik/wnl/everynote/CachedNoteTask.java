/*
 * Wraps a note already read from the local store so it can be passed to Task.call; call returns
 * that object unchanged.
 */
package com.solnevik.wnl.everynote;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;

class CachedNoteTask implements Callable<JSONObject> {
    final EveryNoteDb cache;

    final JSONObject note;

    CachedNoteTask(EveryNoteDb cache, JSONObject note) {
        this.cache = cache;
        this.note = note;
    }

    @Override
    public JSONObject call() throws Exception {
        return note;
    }
}
