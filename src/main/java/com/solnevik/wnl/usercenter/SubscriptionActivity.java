/*
 * Screen for editing card subscriptions. Two four-column grids show the subscribed and
 * unsubscribed items. Tapping an item moves it between two id-keyed maps, and both adapters are
 * reset from those maps. A Bolts chain loads the initial lists, and refreshEmptyState keeps the
 * empty hints in step with the adapter counts. onDestroy writes card flags, posts a change event
 * and may push the unsubscribed set to the sync manager.
 */
package com.solnevik.wnl.usercenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.WActionBarActivity;
import com.solnevik.common.AppContext;
import com.solnevik.common.event.CardSubChangeEvent;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.R;
import com.solnevik.wnl.usercenter.sync.OnItemClickListener;
import com.solnevik.wnl.usercenter.sync.SubAdapter;
import com.solnevik.wnl.usercenter.widget.SubscriptionSyncManager;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class SubscriptionActivity extends WActionBarActivity implements OnItemClickListener{
    @BindView(R.id.no_sub)
    TextView noSub;
    @BindView(R.id.is_sub)
    TextView isSub;
    @BindView(R.id.is_sub_list)
    RecyclerView isSubList;
    @BindView(R.id.no_sub_title)
    TextView noSubTitle;
    @BindView(R.id.no_sub_list)
    RecyclerView unSubList;
    @BindView(R.id.device_line2)
    View deviceLine;
    @BindView(R.id.content_root)
    View contentRoot;
    @BindView(R.id.loading_layer)
    View mLoddingLayer;

    /**
     * Keyed by the item's id string. LinkedHashMap keeps insertion order, so a newly moved item is
     * appended at the end of its new list.
     */
    LinkedHashMap<String,JSONObject> subscribedItems;
    LinkedHashMap<String,JSONObject> unsubscribedItems;
    LinkedHashMap<String,JSONObject> allItems;
    SubAdapter subscribedAdapter;
    SubAdapter unsubscribedAdapter;

    /**
     * Set by any item click, even one with a null item, and read only in onDestroy to decide
     * whether to upload.
     */
    private boolean changed = false;//卡片信息是否改变标志

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTitleBarLayout(R.layout.ui_base_center_title);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_activity_subsicription);
        ButterKnife.bind(this);

        subscribedItems = new LinkedHashMap<>();
        unsubscribedItems = new LinkedHashMap<>();
        allItems = new LinkedHashMap<>();
        // Two separate managers are needed because a layout manager can be attached to only one
        // RecyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this,4);
        isSubList.setLayoutManager(layoutManager);
        unSubList.setLayoutManager(layoutManager2);

        subscribedAdapter = new SubAdapter(this,true);
        unsubscribedAdapter = new SubAdapter(this,false);
        isSubList.setAdapter(subscribedAdapter);
        unSubList.setAdapter(unsubscribedAdapter);

        subscribedAdapter.setOnItemClickLisenter(this);
        unsubscribedAdapter.setOnItemClickLisenter(this);

        // The load is asynchronous, so the refreshEmptyState call right after it sees the adapters
        // as they are before the load completes.
        loadSubscriptions();
        refreshEmptyState();
    }

    private void loadSubscriptions() {
        // Loader and processor run in that order on LOAD_EXECUTOR, and the final handler runs on
        // RESULT_EXECUTOR. continueWith runs each step even when the previous one faulted.
        bolts.Task.call(new SubscriptionLoader(this), TaskExecutors.LOAD_EXECUTOR).continueWith(
                new SubscriptionProcessor(this), TaskExecutors.LOAD_EXECUTOR).continueWith(new SubscriptionResultHandler(this), TaskExecutors.RESULT_EXECUTOR);
    }

    /**
     * true shows the content and makes the loading layer INVISIBLE, which keeps its space; false
     * does the reverse.
     */
    final void setLoadingState(boolean isShown) {
        if(isShown) {
            mLoddingLayer.setVisibility(View.INVISIBLE);
            contentRoot.setVisibility(View.VISIBLE);
        }else{
            mLoddingLayer.setVisibility(View.VISIBLE);
            contentRoot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新空态显示
     */
    final void refreshEmptyState() {
        // Counts come from the adapters, so this must run after setList for the display to match
        // the maps.
        int subSize = isSubList.getAdapter().getItemCount();
        int unSubSize = unSubList.getAdapter().getItemCount();
        if(subSize == 0) {
            if (noSub.getVisibility() != View.VISIBLE) {
                noSub.setVisibility(View.VISIBLE);
            }
            if (isSub.getVisibility() != View.GONE) {
                isSub.setVisibility(View.GONE);
            }
            if(deviceLine.getVisibility() != View.GONE) {
                deviceLine.setVisibility(View.GONE);
            }
        }else{
            if (noSub.getVisibility() != View.GONE) {
                noSub.setVisibility(View.GONE);
            }
            if (isSub.getVisibility() != View.VISIBLE) {
                isSub.setVisibility(View.VISIBLE);
            }
            if (deviceLine.getVisibility() != View.VISIBLE) {
                deviceLine.setVisibility(View.VISIBLE);
            }
        }

        // Header over the unsubscribed grid: when that grid is empty it shows a message with no
        // icon, otherwise a prompt with the sub_more icon on the left.
        if(unSubSize == 0) {
            noSubTitle.setText("已订阅所有兴趣");
            noSubTitle.setCompoundDrawables(null,null,null,null);
        }else{
            noSubTitle.setText("点击订阅更多");
            Drawable drawable= getResources().getDrawable(R.drawable.sub_more);
            // setCompoundDrawables draws the drawable at the bounds it already has, so they are
            // set to its minimum size first; with empty bounds the icon would not show.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            noSubTitle.setCompoundDrawables(drawable,null,null,null);
        }
    }

    @Override
    public void onItemClick(JSONObject obj, boolean isSub) {
        // A true flag removes the item from the subscribed map and puts it in the unsubscribed
        // map; false does the reverse. Example: tapping id 5 with isSub true removes key 5 from
        // subscribedItems and appends it to unsubscribedItems.
        if(isSub){
            if(obj !=null ){
                String id = obj.getString("id");
                subscribedItems.remove(id);
                unsubscribedItems.put(id,obj);
            }
        }else{
            if(obj !=null ){
                String id = obj.getString("id");
                unsubscribedItems.remove(id);
                subscribedItems.put(id,obj);
            }
        }
        // Both adapters are reset on every click, including after a null item that moved nothing.
        subscribedAdapter.setList(subscribedItems);
        unsubscribedAdapter.setList(unsubscribedItems);

        changed = true;
        refreshEmptyState();
    }

    @Override
    protected void onDestroy() {
        /**
         * 修改卡片配置
         */
        AppContext.getCardConfig().setBoolean("isUpdate"+UserSession.getCurrentUserId(),true);
        // Each flag key is suffixed with the current user id. The flag is stored false when that
        // id is in the unsubscribed map and true otherwise, so it follows the final choice made on
        // this screen.
        if(unsubscribedItems.containsKey("21")){
            AppContext.getCardConfig().setBoolean("CONS00001"+ UserSession.getCurrentUserId(),false).save();
        }else {
            AppContext.getCardConfig().setBoolean("CONS00001"+ UserSession.getCurrentUserId(),true).save();
        }
        if(unsubscribedItems.containsKey("99")){
            AppContext.getCardConfig().setBoolean("WER0001"+ UserSession.getCurrentUserId(),false).save();
        }else {
            AppContext.getCardConfig().setBoolean("WER0001"+ UserSession.getCurrentUserId(),true).save();
        }

        // The change event is posted on every exit, whether or not anything changed.
        EventBus.getDefault().post(new CardSubChangeEvent());
        // Uploads when this visit changed something or when the per-user unsub_updata_fail flag
        // (default false) is set, so a set flag forces an upload even with no change here.
        if(changed || AppContext.getCardConfig().getBoolean("unsub_updata_fail"+ UserSession.getCurrentUserId(),false)){
            SubscriptionSyncManager.getInstance().updateSub(unsubscribedItems);
        }
        super.onDestroy();
    }
}
