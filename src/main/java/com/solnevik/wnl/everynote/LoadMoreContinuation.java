/*
 * Updates the feed's footer card after a load-more request, switching it to show more or no more
 * according to the provider's hasMore flag.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.wnl.everynote.data.FlowDataResult;

import bolts.Continuation;
import bolts.Task;

class LoadMoreContinuation implements Continuation<FlowDataResult, FlowDataResult> {
        final MainFlowDataProvider provider;

        LoadMoreContinuation(MainFlowDataProvider provider) {
            this.provider = provider;
        }

        @Override
        public FlowDataResult then(Task<FlowDataResult> task) throws Exception {
                   // This runs on the UI executor, chained after the page continuation, so hasMore
                   // already reflects the page just loaded.
                   if(this.provider.hasMore){
                       this.provider.moreCard.showMore();
                   }else{
                       this.provider.moreCard.noMore();
                   }

            return null;
        }

    }
