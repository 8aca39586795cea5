/*
 * Applies a fetched feed page to the provider on the background executor and passes the result on
 * to the page continuation. On error it marks data loaded, refreshes the list and returns null.
 * Otherwise a fresh first page replaces the feed and the page's items are appended.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.core.util.CollectionUtils;
import com.solnevik.wnl.everynote.data.FlowDataResult;

import bolts.Continuation;
import bolts.Task;

class FlowResultHandler implements Continuation<FlowDataResult, FlowDataResult> {
        final MainFlowDataProvider provider;

        FlowResultHandler(MainFlowDataProvider provider) {
            this.provider = provider;
        }

        @Override
        public FlowDataResult then(Task<FlowDataResult> task) throws Exception {
            this.provider.hasError=task.getError()!=null;
            if(this.provider.hasError){
                this.provider.dataLoaded=true;
                this.provider.refreshList();
                return null;
            }else{
                FlowDataResult flowV = task.getResult();
                if(flowV!=null){
                    // A first page that carries an item list replaces the existing feed instead of
                    // adding to it.
                    if(flowV.page==0&&flowV.items!=null)
                        this.provider.flowList.clear();
                    this.provider.hasError=flowV.hasError();
                    // Only a first page that is both empty and flagged as an error skips
                    // appending; in that case data is marked loaded and the list is redrawn with
                    // hasError set.
                    if(!CollectionUtils.isEmptyCollection(flowV.items)||flowV.page!=0||(!flowV.hasError())){
                        this.provider.appendFlowItems(flowV.items);
                    }else{
                        this.provider.dataLoaded=true;
                        this.provider.refreshList();
                    }
                }
                return flowV;
            }
        }

    }
