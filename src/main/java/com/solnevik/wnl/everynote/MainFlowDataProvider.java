package com.solnevik.wnl.everynote;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.ad.AdData;
import com.solnevik.ad.AdSlotConfig;
import com.solnevik.ad.base.AdSourceConfig;
import com.solnevik.ad.config.AdConfigParser;
import com.solnevik.ad.config.AdRequest;
import com.solnevik.common.AppContext;
import com.solnevik.common.event.FestivalChangeEvent;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.CollectionUtils;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.feedback.utils.ArticleTracker;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.adapter.main.MainFlowAdapter;
import com.solnevik.wnl.adapter.main.beans.ADDisplayBean;
import com.solnevik.wnl.adapter.main.beans.CardDisplayBean;
import com.solnevik.wnl.adapter.main.beans.ConstellationDisplayBean;
import com.solnevik.wnl.adapter.main.beans.EmptyHeightCard;
import com.solnevik.wnl.adapter.main.beans.EveryNoteDisplayBean;
import com.solnevik.wnl.adapter.main.beans.Inf1ImgDisplayBean;
import com.solnevik.wnl.adapter.main.beans.Inf3ImgDisplayBean;
import com.solnevik.wnl.adapter.main.beans.LunarDisplayBean;
import com.solnevik.wnl.adapter.main.beans.MonthDisplayBean;
import com.solnevik.wnl.adapter.main.beans.MoreDisplayBean;
import com.solnevik.wnl.adapter.main.beans.WeatherCard;
import com.solnevik.wnl.everynote.data.FlowDataResult;
import com.solnevik.wnl.everynote.util.FlowItemUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MainFlowDataProvider implements AdSourceConfig,FlowListener{
    /**
     * Static, so every provider shares it; the first feed page sets it to whether that page came
     * back empty.
     */
    static boolean emptyFlag=false;
    private FlowDataFetcher flowLoader=null;
    /**
     * Optional cards currently placed in the feed, keyed by card id.
     */
    LinkedHashMap<String, BaseDisplayBean> activeCards=new LinkedHashMap<>();
    /**
     * Optional cards built by loadNativeCard that wait for a feed item or the update flag before
     * entering flowList.
     */
    LinkedHashMap<String, BaseDisplayBean> pendingCards=new LinkedHashMap<>();
    ArrayList<BaseDisplayBean> dataList=new ArrayList<>();
    ArrayList<BaseDisplayBean> headerCards=new ArrayList<>();
    /**
     * Feed items in display order, including placed optional cards and ad beans.
     */
    ArrayList<BaseDisplayBean> flowList=new ArrayList<>();
    EmptyHeightCard loadingBean=new EmptyHeightCard(45);
    MoreDisplayBean moreCard=new MoreDisplayBean();
    BaseDisplayBean alarmCard,todoCard;
    CardDisplayBean calendarCard=null;
    MainFlowAdapter adapter;
    boolean isLoading=false;
    /**
     * Next page to request; FlowPageContinuation advances it after each page that has items.
     */
    private int pageIndex=0;
    boolean hasMore=true;
    AdSlotConfig adLoader;
    /**
     * Links each ad request to the empty bean created for it, so onAdViewSuccess and handleCloseAd
     * can find the row.
     */
    HashMap<AdRequest,ADDisplayBean> adCardMap=new HashMap<>();
    boolean dataLoaded=false;
    private Activity activity;
    private ViewGroup recyclerView;
    boolean hasError=false;

    public MainFlowDataProvider(Activity act, RecyclerView recyclerView, MainFlowAdapter adapter) {
        this.adapter=adapter;
        this.activity=act;
        this.flowLoader=new FlowDataFetcher(act);
        this.recyclerView=recyclerView;
        registerAdDetachListener(recyclerView);
        adLoader =new AdSlotConfig(act, this,new FlowAdRenderer(this,act));
        // The field initializer leaves headerCards empty, so this branch always runs. The order
        // matters because refreshOnFestivalChanged reads the lunar card at index 1.
        if(headerCards.isEmpty()){
            headerCards.add(new MonthDisplayBean());
            headerCards.add(new LunarDisplayBean());
            // The daily note follows the lunar card, above the feed.
            EveryNoteDisplayBean noteCard = new EveryNoteDisplayBean();
            noteCard.loadSelfData();
            headerCards.add(noteCard);
            // Shows the headers at once, with a null feed list, before any page is fetched.
            refreshListAsync(null);
        }
        loadNativeCard();
    }

    public void loadNativeCard() {
        ConstellationDisplayBean tmpBean;
        // Each optional card is switched on per user by a config flag keyed by its id plus the
        // user id, which defaults to on.
        if (AppContext.getCardConfig().getBoolean("CONS00001"+ UserSession.getCurrentUserId(), true) && pendingCards != null) {
            tmpBean = new ConstellationDisplayBean();
            tmpBean.loadSelfData();
            pendingCards.put("CONS00001", tmpBean);
        }
        // 天气卡片
        WeatherCard cardBean;
        if (AppContext.getCardConfig().getBoolean("WER0001"+UserSession.getCurrentUserId(), true) && pendingCards != null) {
            cardBean = new WeatherCard();
            cardBean.loadSelfData();
            pendingCards.put("WER0001", cardBean);
        }

    }
    private void registerAdDetachListener(RecyclerView recyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(new AdDetachListener(this,recyclerView));
    }

    /**
     * Starts over from page 0; FlowResultHandler clears the old feed when page 0 returns an item
     * list.
     */
    public void loadAllFlowCard() {
        setPageIndex(0);
        loadAlarmTodo();
        loadFlowPage(pageIndex);
    }

    public Task<FlowDataResult> loadMoreFlow() {
        // The task is null when a load is already running or paging has ended, and then the footer
        // is not updated.
        Task<FlowDataResult> task = loadFlowPage(pageIndex);
        if (task != null)
            task.continueWith(new LoadMoreContinuation(this),TaskExecutors.uiExecutor);
        return task;
    }

    public void loadAlarmTodo() {
        Task.call(new LoadAlarmCardsTask(this), TaskExecutors.databaseExecutor);
    }

    private Task<FlowDataResult> loadFlowPage(int pageReq) {
        Task<FlowDataResult> task = null;
        // The guard keeps one page request in flight at a time; FlowPageContinuation clears
        // isLoading when the chain finishes.
        if(!isLoading&&hasMore){
            isLoading=true;
             // The chain fetches the page, applies it on the background executor, then updates the
             // paging state.
             task = flowLoader.loadFlowData(pageReq)
                    .continueWith(new FlowResultHandler(this),TaskExecutors.backgroundExecutor)
                     .continueWith(new FlowPageContinuation(this, pageReq));
        }
        return task;
    }

    void setPageIndex(int page) {
        this.pageIndex = page;
    }


    /**
     * Items that map to no bean are dropped; a null or empty list changes nothing and triggers no
     * refresh.
     */
    void appendFlowItems(ArrayList<JSONObject> flows) {
        if(flows!=null&&!flows.isEmpty()){
            BaseDisplayBean adCmd;
            for(JSONObject jo:flows){
                adCmd=buildFlowItem(jo);
                if(adCmd!=null){
                    flowList.add(adCmd);
                }
            }
            updateFlowInsert();
            dataLoaded=true;
            refreshList();
        }
    }

    private void updateFlowInsert() {
        // Pending cards are forced in only when the per-user update flag is set; otherwise they
        // wait for a feed item naming their id.
        if (pendingCards.size() > 0 && AppContext.getCardConfig().getBoolean("isUpdate"+UserSession.getCurrentUserId(),false) ) {
            activeCards.putAll(pendingCards);
            if (pendingCards.containsKey("CONS00001")) {
                // The constellation card goes after a leading weather card, or else at the head,
                // and weather is then added at index 0. Example: [A, B] with both pending becomes
                // [C, A, B], then [W, C, A, B].
                if (!flowList.isEmpty() && flowList.get(0) instanceof WeatherCard) {
                    flowList.add(1,pendingCards.get("CONS00001"));
                } else {
                    flowList.add(0,pendingCards.get("CONS00001"));
                }

            }
            if (pendingCards.containsKey("WER0001")) {
                flowList.add(0, pendingCards.get("WER0001"));
            }

            pendingCards.clear();

        }

    }

    private BaseDisplayBean buildFlowItem(JSONObject flow) {
        BaseDisplayBean cmd=null;
        // Types 4 and 2 build image beans, 3 builds an ad and 1 and 0 build an optional card. Type
        // 5 and any other value give null, so the item is skipped.
        int flowType=flow.getIntValue("itemType");
        if(flowType==4){
            cmd=new Inf3ImgDisplayBean().setFlowCardHandle(this).setData(flow);
        }else if(flowType==2){
            cmd=new Inf1ImgDisplayBean().setFlowCardHandle(this).setData(flow);
        }
        else if(flowType==3){
            cmd=buildAdItem(flow);

        }else if(flowType!=5){
            if(flowType==1||flowType==0){
                cmd=buildCardItem(flow,flowType);
            }
        }
        return cmd;
    }

    private BaseDisplayBean buildCardItem(JSONObject flow, int flowType) {
        String cardId=flow.getJSONObject("data").getString("id");
        // Only a pending card is returned, and it moves to activeCards first, so a disabled or
        // already placed card is not shown again.
        if(pendingCards.containsKey(cardId)){
            activeCards.put(cardId,pendingCards.get(cardId));
            pendingCards.remove(cardId);
            return activeCards.get(cardId);
        }else{
            return null;
        }
    }

    private ADDisplayBean buildAdItem(JSONObject flow) {
        JSONObject adJo= FlowItemUtils.getFlowAdConfig(flow);
        ArrayList<AdRequest> slots;
        ADDisplayBean bean=null;
        AdRequest slot;
        if(adJo!=null&&!adJo.isEmpty()){
            // Only the first decoded request is used; its load starts now and the bean stays empty
            // until onAdViewSuccess fills it.
            slots = AdConfigParser.decodeOnlineConfig(adJo);
            if(!CollectionUtils.isEmptyCollection(slots)){
                slot = CollectionUtils.getSafeItem(slots, 0);
                adLoader.loadNadByRequest("aa",slot);
                bean=new ADDisplayBean();
                adCardMap.put(slot,bean);
            }
        }
        return bean;
    }

    final void refreshList() {
        refreshListAsync(flowList);
    }
    /**
     * Each refresh is queued as its own FlowListRefresher task on the background executor.
     */
    private void refreshListAsync(ArrayList<BaseDisplayBean> flow) {
        Task.call(new FlowListRefresher(this,flow), TaskExecutors.backgroundExecutor);
    }


    public void onVisibleToScreen() {

    }

    public void updateLocation(String currentLocation) {
        // Null when the weather card is disabled or still pending, and then the location change is
        // ignored.
        WeatherCard tmpCard = (WeatherCard) activeCards.get("WER0001");
        if (tmpCard != null) {
            tmpCard.onLocationChanged(currentLocation);
        }
    }

    /**
     * Reconciles the two optional cards with their current config flags. Enabling adds a new card
     * to activeCards and flowList when none is active. Disabling drops the card from both maps and
     * from the feed.
     */
    public void subCardChange() {

        ConstellationDisplayBean tmpBean;
        if (AppContext.getCardConfig().getBoolean("CONS00001"+UserSession.getCurrentUserId(), true)) {
            if (!activeCards.containsKey("CONS00001")) {
                tmpBean = new ConstellationDisplayBean();
                tmpBean.loadSelfData();
                activeCards.put("CONS00001", tmpBean);
                // Uses the same placement rule as updateFlowInsert; for example [A] with both
                // newly enabled becomes [C, A], then [W, C, A].
                if (!flowList.isEmpty() && flowList.get(0) instanceof WeatherCard) {
                    flowList.add(1,tmpBean);
                }else{
                    flowList.add(0,tmpBean);
                }
            }
        } else {
            pendingCards.remove("CONS00001");
            if (activeCards.containsKey("CONS00001")) {
                flowList.remove(activeCards.get("CONS00001"));
                activeCards.remove("CONS00001");
            }
        }

        WeatherCard cardBean;
        if (AppContext.getCardConfig().getBoolean("WER0001"+UserSession.getCurrentUserId(), true)) {
            //开启卡片
            if (!activeCards.containsKey("WER0001")) {
                cardBean = new WeatherCard();
                cardBean.loadSelfData();
                activeCards.put("WER0001", cardBean);
                flowList.add(0, cardBean);

            }
        } else {
            pendingCards.remove("WER0001");
            if (activeCards.containsKey("WER0001")) {
                flowList.remove(activeCards.get("WER0001"));
                activeCards.remove("WER0001");
            }
        }



        refreshList();
    }

    public void updateCardDate(Calendar calendar) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        Logger.d("MainFlowDataProvider", "updateCardDate() called with: date = [" + DateUtils2.formate(calendar, "yyyy-MM-dd") + "]");
        if (headerCards != null && !headerCards.isEmpty()) {
            LunarDisplayBean temp;
            for (BaseDisplayBean bean : headerCards) {
                if (bean instanceof LunarDisplayBean) {
                    temp = (LunarDisplayBean) bean;
                    temp.updateDate(calendar);
                }
            }
        }
        if (activeCards != null && !activeCards.isEmpty()) {
            CardDisplayBean temp;
            for (BaseDisplayBean card : activeCards.values()) {
                if (card instanceof CardDisplayBean) {
                    temp = (CardDisplayBean) card;
                    temp.updateDate(calendar);
                }
            }
        }
        loadAlarmTodo();
    }

    @Override
    public boolean onAdDataSuccess(AdRequest slot, List<AdData> data) {
        return false;
    }

    @Override
    public void onAdViewSuccess(AdRequest slot, View adView) {
        // Only requests recorded by buildAdItem are filled; the request is stored as the bean's
        // tag before the view is set.
        if(adCardMap!=null&&!adCardMap.isEmpty()){
            ADDisplayBean bean=adCardMap.get(slot);
            if(bean!=null){
                bean.setTag(slot);
                bean.setData(adView);
                refreshList();
            }
        }
    }

    @Override
    public void onAdFailed() {

    }

    @Override
    public void handleCloseAd(AdRequest slot) {
        ADDisplayBean bean;
        if(adCardMap!=null&&!adCardMap.isEmpty()){
            bean=adCardMap.get(slot);
            if(bean!=null){
                // Because the map entry is removed and the request detached, a later callback for
                // this slot finds no bean.
                flowList.remove(bean);
                adCardMap.remove(slot);
                if(adLoader!=null){
                    adLoader.onDetachFromUI(slot);
                }
                refreshList();
            }
        }
    }

    public void updateWeatherData() {
        WeatherCard weaCard = (WeatherCard) activeCards.get("WER0001");
        if (weaCard != null) {
            weaCard.loadSelfData();
        }
    }

    public void updateConstellation() {
        BaseDisplayBean bean = activeCards.get("CONS00001");
        if (bean != null && bean instanceof ConstellationDisplayBean) {
            bean.loadSelfData();
        }
    }

    public void refreshOnResume() {
        refreshOnFestivalChanged(null);
    }

    public void refreshOnNetConnect() {
        // A retry happens only when the first page came back empty, nothing is loading and the
        // page index never advanced; otherwise active cards get the network event.
        if(emptyFlag&&!isLoading&&pageIndex==0){
            refreshFlowList();
        }else{
            for (BaseDisplayBean bean:activeCards.values()) {
                bean.onNetworkConnected();
            }
        }
    }

    public void refreshOnFestivalChanged(FestivalChangeEvent event) {
        if (headerCards != null) {
            // Index 1 holds the lunar card because of the constructor's order; the event itself is
            // not read.
            BaseDisplayBean bean  = headerCards.get(1);
            if (bean != null && bean instanceof LunarDisplayBean) {
                bean.loadSelfData();
            }
        }
    }

    @Override
    public void disLikeFlow(BaseDisplayBean item, String obj) {
        // The dislike is sent and tracked with obj before the item leaves the feed.
        if(item!=null){
            flowLoader.disLike(obj);
            ArticleTracker.onArticleClose(obj);
            flowList.remove(item);
            refreshList();
        }
    }

    @Override
    public void refreshFlowList() {
        // Re-enables paging and reloads the current page index, not page 0.
        hasMore=true;
        loadFlowPage(pageIndex);
    }
}
