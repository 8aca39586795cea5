/*
 * Continuation run after the network card fetch ends. It records in networkError whether the fetch
 * failed, for refreshOnNetConnect to read, and clears loading so that a later loadCardsFromNetwork
 * call can start a new request.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.common.api.model.CardResponse.CardInfo;
import com.solnevik.core.util.Logger;

/**
 * 网络加载完成回调
 */
class CardNetworkCallback implements bolts.Continuation<CardInfo, Void> {
    private final HLFlowDataProvider provider;

    CardNetworkCallback(HLFlowDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public Void then(bolts.Task<CardInfo> task) throws Exception {
        //记录网络状态
        provider.networkError = task.getError() != null;
        provider.loading = false;
        Logger.e("HLFlowDataProvider", "loadFlowCardFromNetwork", task.getError());
        return null;
    }
}
