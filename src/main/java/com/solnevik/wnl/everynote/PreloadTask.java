/*
 * Callable that asks a display bean to preload a card item into the provider's recycler view and
 * returns nothing; the caller picks the thread it runs on.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.common.api.model.CardResponse;
import com.solnevik.wnl.adapter.hl.beans.HLZJCSDisplayBean;

import java.util.concurrent.Callable;

class PreloadTask implements Callable<Void> {

        final HLFlowDataProvider provider;
        final HLZJCSDisplayBean bean;
        final  CardResponse.CardItem callback;
    PreloadTask(HLFlowDataProvider provider,HLZJCSDisplayBean bean, CardResponse.CardItem callback) {
        this.provider=provider;
            this.bean = bean;
            this.callback = callback;
        }

        @Override
        public Void call() throws Exception {
            this.bean.preload(provider.recyclerView, this.callback);
            return null;
        }


   }
