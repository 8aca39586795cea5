/*
 * Drives the card list for a RecyclerView. Construction adds the header bean and renders an empty
 * card set; loadAllFlowCard renders cards from the disk cache and refreshes from the network when
 * the cache is stale. Each render sorts the cards, builds beans and swaps the adapter's list on
 * the main thread. The helper classes read and write this provider's package fields directly, so
 * this object holds all shared state. Every render or network start calls cancelTask with the same
 * key it then uses to obtain its new token.
 */
package com.solnevik.wnl.everynote;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.solnevik.common.api.ApiManager;
import com.solnevik.common.api.service.CardApi;
import com.solnevik.common.api.model.CardResponse.CardInfo;
import com.solnevik.common.api.model.CardResponse.CardItem;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.adapter.hl.HLFlowAdapter;
import com.solnevik.wnl.adapter.hl.beans.HLBZDisplayBean;
import com.solnevik.wnl.adapter.hl.beans.HLToolDisplayBean;
import com.solnevik.wnl.adapter.hl.beans.HLZJCSDisplayBean;
import com.solnevik.wnl.adapter.main.beans.EmptyHeightCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;

public class HLFlowDataProvider {
    //完整显示尾部
    EmptyHeightCard footerBean = new EmptyHeightCard(45);
    //头部数据
    ArrayList<BaseDisplayBean> headerBeans = new ArrayList<>();
    //显示的Item级
    ArrayList<BaseDisplayBean> displayItems = new ArrayList<>();
    //缓存的Bean同一个Card应当只创建一次
    public HashMap<String, BaseDisplayBean> cardCache = new HashMap<>();
    /**
     * Card service used by CardNetworkFetcher for the blocking card request.
     */
    CardApi api;


    /**
     * Set by CardNetworkCallback from the last fetch's outcome; refreshOnNetConnect reloads only
     * while it is true.
     */
    boolean networkError = false;

    //是否正在加载网络数据
    boolean loading = false;

    //按seq排序卡片
    Comparator<CardItem> seqComparator = new CardSeqComparator(this);

    RecyclerView recyclerView;
    HLFlowAdapter adapter;


    public HLFlowDataProvider(RecyclerView recyclerView, HLFlowAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        api = ApiManager.get().getLiteServer();
        //初始化HLDataprovider
        ensureHeader();
        // Rendering null right away puts the header and footer on screen before any card data
        // exists.
        renderCards((CardInfo) null);
    }


    /**
     * Runs CardCacheLoader on the compute executor; the returned task is not kept, so callers can
     * neither wait on it nor cancel it.
     */
    public void loadAllFlowCard() {
        bolts.Task
                .call(new CardCacheLoader(this), TaskExecutors.COMPUTE);
    }

    final void loadCardsFromNetwork() {

        // loading is set here and cleared only by CardNetworkCallback, so a call made while a
        // request runs does nothing.
        if (!loading) {
            loading = true;
            //取消之前的任务
            TaskExecutors.cancelTask("load_hl_network");
            bolts.CancellationToken cancelToken = TaskExecutors.obtainCancelToken("load_hl_network");
            bolts.Task.call(new CardNetworkFetcher(this), TaskExecutors.NETWORK, cancelToken)
                    .continueWith(new CardNetworkCallback(this));
        }
    }


    /**
     * 渲染指定结果
     */
    void renderCards(CardInfo cardInfo) {
        // The previous render's key is cancelled before a new token is taken, so only the latest
        // call holds the live token.
        TaskExecutors.cancelTask("render_hl_task");
        bolts.CancellationToken cancelToken = TaskExecutors.obtainCancelToken("render_hl_task");
        bolts.Task.call(new CardRenderTask(this, cardInfo), TaskExecutors.COMPUTE, cancelToken)
                .continueWith(new CardRenderCallback(this), TaskExecutors.MAIN);
    }

    /**
     * 填充初始化数据
     */
    private void ensureHeader() {
        // Adds one HLBZDisplayBean when the list is empty; onChangeDate and shareHLInfo cast index
        // 0 to that type.
        if (headerBeans == null || headerBeans.isEmpty()) {
            //追加黄历卡片
            headerBeans.add(new HLBZDisplayBean());
        }
    }

    /**
     * 创建一个显示的Bean
     */
    BaseDisplayBean createDisplayBean(CardItem card) {
        if (card == null)
            return null;
        // Beans are reused by card id, so a changed card keeps its earlier bean; CardRenderTask
        // still calls setData with the new item.
        if (cardCache.containsKey(card.id)) {
            //todo 如果发生变化
            return cardCache.get(card.id);
        }
        // layoutType 0 builds a bean and schedules PreloadTask for it on the UI thread, 1 builds
        // an HLToolDisplayBean, and any other type returns null, which leaves the card out of the
        // list.
        switch (card.layoutType) {
            case 0: {
                HLZJCSDisplayBean bean = new HLZJCSDisplayBean();
                bolts.Task.call(new PreloadTask(this, bean, card), bolts.Task.UI_THREAD_EXECUTOR);
                return bean;
            }
            case 1: {
                HLToolDisplayBean bean = new HLToolDisplayBean();
                return bean;
            }
            default:
                return null;
        }
    }


    /**
     * 日历滚动
     */
    public void onChangeDate(Calendar calendar) {
        if (headerBeans != null && headerBeans.size() > 0) {
            ((HLBZDisplayBean) headerBeans.get(0)).updateDate(calendar);
        }
    }

    /**
     * 网络重连后的网络刷新
     */
    public void refreshOnNetConnect() {
        // The reload goes through the cache loader, so it requests the network again only when
        // DiskCache reports the cached entry as expired.
        if (networkError) {
            if (!loading) {
                loadAllFlowCard();
            }
        }
    }

    public void shareHLInfo(Activity activity) {
        if (headerBeans != null && headerBeans.size() > 0) {
            ((HLBZDisplayBean) headerBeans.get(0)).onShare(activity);
        }
    }


}
