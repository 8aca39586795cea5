/*
 * Callback that receives a clicked entry as a JSONObject together with an important flag.
 */
package com.solnevik.wnl.usercenter.sync;

import com.alibaba.fastjson.JSONObject;

public interface OnItemClickListener {
    public void onItemClick(JSONObject item, boolean isImportant);
}
