/*
 * Performs the card API request synchronously on the calling network thread. A response with a 200
 * body status and non-null data is saved under the same disk key the cache loader reads, then
 * rendered. Any other outcome goes to the shared request error handler. The return value is always
 * null.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.common.api.RequestErrorHandler;
import com.solnevik.common.api.model.CardResponse;
import com.solnevik.common.api.model.CardResponse.CardInfo;
import com.solnevik.core.cache.DiskCache;

import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * 网络请求执行
 */
class CardNetworkFetcher implements Callable<CardInfo> {
    private final HLFlowDataProvider provider;

    CardNetworkFetcher(HLFlowDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public CardInfo call() throws Exception {
        Response<CardResponse> response = provider.api.getGeneralCardInfo().execute();
        // A null response is passed on to the error handler as well, since it short-circuits into
        // this branch.
        if (response == null || !response.isSuccessful() ||
                response.body() == null || response.body().status != 200 || response.body().data == null) {
            //请求失败
            RequestErrorHandler.onRequestError(response);
        } else {
            //更新保存在磁盘的内容
            DiskCache.cacheObjectToDisk("cache_hl_cardinfo", response.body().data);
            //网络数据加载完毕后触发渲染
            provider.renderCards(response.body().data);
        }

        return null;
    }
}
