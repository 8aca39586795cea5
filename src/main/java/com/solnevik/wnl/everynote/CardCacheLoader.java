/*
 * Runs on a compute thread to render the card set saved by the last successful fetch, then
 * requests a network refresh only when that saved entry is older than ten minutes (600 * 1000 ms).
 * The cached render is queued before the request starts, so the list can fill from disk while the
 * request runs.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.common.api.model.CardResponse.CardInfo;
import com.solnevik.core.cache.DiskCache;

import java.util.concurrent.Callable;

/**
 * 卡片缓存加载
 * 从磁盘加读取上次缓存的卡片数据
 */
class CardCacheLoader implements Callable<Void> {

    final HLFlowDataProvider provider;

    CardCacheLoader(HLFlowDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public Void call() throws Exception {
        //检查最后更新时间
        boolean needUpdate = DiskCache.hasExpired("cache_hl_cardinfo", 600 * 1000L);
        //仅从磁盘中加载数据
        DiskCache.CacheEntry data = (DiskCache.CacheEntry)
                DiskCache
                        .readObjectFromCache("cache_hl_cardinfo", CardInfo.class, null)
                        .get();
        //读取缓存完毕后开始渲染卡片
        if (data != null && data.value != null)
            provider.renderCards((CardInfo) data.value);
        if (needUpdate) {
            //只有数据已经过期了才发起更新请求
            provider.loadCardsFromNetwork();
        }
        return null;
    }
}
