/*
 * Chooses where a page's data comes from after the network fetch. A non-null array goes through
 * buildResult, which falls back to the cache when it returns null for an empty array. A null array
 * or a failed fetch reads the cache instead. Only an empty cache combined with a fetch error
 * produces a network result that carries that error.
 */
package com.solnevik.wnl.everynote;

import com.alibaba.fastjson.JSONArray;
import com.solnevik.core.util.CollectionUtils;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.everynote.data.FlowDataResult;

class FlowResultMapper implements bolts.Continuation<JSONArray, FlowDataResult> {

     final FlowDataFetcher fetcher;
     private final int page;

     FlowResultMapper(FlowDataFetcher fetcher, int page) {
          this.fetcher = fetcher;
          this.page = page;
     }

     @Override
     public FlowDataResult then(bolts.Task<JSONArray> task) throws Exception {
          FlowDataResult result;
          if (TaskExecutors.isResultNotNull(task)) {
               result = fetcher.buildResult(page, task.getResult());
               //如果没有数据则从缓存中加载
               if (result == null) {
                    result = fetcher.loadFromCache(page);
               }
          } else {
               //无结果的情况下使用缓存加载
               result = fetcher.loadFromCache(page);
               if ((result == null || CollectionUtils.isEmptyCollection(result.items))
                       && task.getError() != null) {
                    //缓存为空且加载失败时返回错误结果
                    result = new FlowDataResult(null, page)
                            .setFromNetwork()
                            .setLoadErr(task.getError());
               }
          }
          return result;
     }
}
