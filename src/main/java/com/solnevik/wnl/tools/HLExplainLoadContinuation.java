/*
 * Bolts continuation run after HLExplain's JSON load: it binds the result into the screen, then
 * queues a ScrollAfterLayoutTask on the scroll view that scrolls to the section at the stored
 * index.
 */
package com.solnevik.wnl.tools;

import com.alibaba.fastjson.JSONObject;

class HLExplainLoadContinuation implements bolts.Continuation<JSONObject, Void> {
    final com.solnevik.wnl.tools.HLExplain explain;
    final int index;

    HLExplainLoadContinuation(com.solnevik.wnl.tools.HLExplain explain, int i) {
        this.explain = explain;
        this.index = i;
    }

    public Void then(bolts.Task<JSONObject> executorTask) throws Exception {
        explain.bindDetails(executorTask.getResult());
        // Posting defers the size check until pending layout of the newly bound views has run.
        explain.mScrollview.post(new com.solnevik.wnl.tools.ScrollAfterLayoutTask(this));
        return null;
    }
}
