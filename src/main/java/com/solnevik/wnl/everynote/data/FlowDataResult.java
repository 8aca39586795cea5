package com.solnevik.wnl.everynote.data;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * One page of the home feed as FlowDataFetcher hands it on: the items, the page they were asked
 * for, whether they came from the network or the cache, and the load error if there was one.
 */
public class FlowDataResult {
    public final ArrayList<JSONObject> items;
    public final int page;
    private boolean fromNetwork;
    private Exception loadErr;

    public FlowDataResult(ArrayList<JSONObject> items, int page) {
        this.items = items;
        this.page = page;
    }

    public FlowDataResult setFromNetwork() {
        fromNetwork = true;
        return this;
    }

    public FlowDataResult setFromCache() {
        fromNetwork = false;
        return this;
    }

    public FlowDataResult setLoadErr(Exception err) {
        loadErr = err;
        return this;
    }

    public boolean hasError() {
        return loadErr != null;
    }

    public boolean isFromNetwork() {
        return fromNetwork;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }
}
