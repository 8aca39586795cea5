/*
 * Final step of each feed page load: it records whether more pages exist, moves the provider's
 * page index past the returned page, and clears the loading guard so the next load can start.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.core.util.CollectionUtils;
import com.solnevik.wnl.everynote.data.FlowDataResult;

import bolts.Continuation;
import bolts.Task;

class FlowPageContinuation implements Continuation<FlowDataResult, FlowDataResult> {
        final MainFlowDataProvider provider;
        final int pageNumber;

        FlowPageContinuation(MainFlowDataProvider provider, int page) {
            this.provider = provider;
            this.pageNumber= page;
        }

        @Override
        public FlowDataResult then(Task<FlowDataResult> task) throws Exception {
            FlowDataResult result=task.getResult();
            // A null result, which the previous handler returns after a fetch error, or an empty
            // page stops paging; otherwise a result for page 2 sets the next index to 3.
            if(result==null||result.items==null||result.items.isEmpty()){
                this.provider.hasMore=false;
            }else{
                this.provider.setPageIndex(result.page+1);
            }
            // Only the first page sets the static flag, and refreshOnNetConnect reads it to decide
            // on a retry.
            if(pageNumber==0){
                MainFlowDataProvider.emptyFlag = result == null || CollectionUtils.isEmptyCollection(result.items);
            }
            this.provider.isLoading = false;
            return result;
        }
    }
