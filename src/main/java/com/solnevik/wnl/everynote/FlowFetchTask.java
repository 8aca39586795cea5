/*
 * Callable that requests twenty items from the network, using the page number as the offset, and
 * returns the raw data array or null.
 */
package com.solnevik.wnl.everynote;

import com.alibaba.fastjson.JSONArray;

import java.util.concurrent.Callable;

class FlowFetchTask implements Callable<JSONArray> {

     private final FlowDataFetcher fetcher;
     private final int page;

     FlowFetchTask(FlowDataFetcher fetcher, int page) {

          this.fetcher = fetcher;
          this.page = page;
     }

     @Override
     public JSONArray call() throws Exception {
          return fetcher.fetchFromNetwork(page, 20);
     }
}
