/*
 * Click handler tied to one fixed row position. On click it passes the adapter's dataList entry at
 * that position, cast to JSONObject, and the adapter's isImportant flag to onItemClickListener,
 * but only when a listener is set.
 */
package com.solnevik.wnl.usercenter.sync;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

class SubAdapterClickListener implements View.OnClickListener {
    final SubAdapter adapter;

    final int position;

    SubAdapterClickListener(SubAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick((JSONObject) adapter.dataList.get(position), adapter.isImportant);
        }
    }
}
