/*
 * Last step of loadFlowData. When a successful network result has no items, it starts a full load
 * of the following page and returns that task instead of this one. Cached results, error results
 * and non-empty results pass through unchanged.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.wnl.everynote.data.FlowDataResult;

class FlowNextPageStep implements bolts.Continuation<FlowDataResult, bolts.Task<FlowDataResult>> {
     private final FlowDataFetcher fetcher;
     private final int page;

     FlowNextPageStep(FlowDataFetcher fetcher, int page) {
          this.fetcher = fetcher;
          this.page = page;
     }

     @Override
     public bolts.Task<FlowDataResult> then(bolts.Task<FlowDataResult> task) throws Exception {
          FlowDataResult result = task.getResult();
          if (result != null && !result.hasError() && result.isFromNetwork() && result.isEmpty()) {
               //向后推移一页
               return fetcher.loadFlowData(page + 1);
          }
          return task;
     }
}
