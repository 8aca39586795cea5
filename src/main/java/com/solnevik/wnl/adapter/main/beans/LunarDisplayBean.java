/*
 * Builds the daily lunar card. One view holder is created and cached, and creating it starts the
 * first data load. Data for the current date is loaded on a background executor and delivered on
 * the UI executor, and updateDate starts a new load only when the date moves to another day. The
 * holder binds festival and highlight labels, hides the term text when it is empty, and builds an
 * ad banner once it is attached to an activity. A tap on a single festival opens a Baike request
 * for it, and a tap on the whole label opens one shared dialog that lists every festival of the
 * day.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.ListViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.ad.AdBanner;
import com.solnevik.common.Analytics;
import com.solnevik.common.AppContext;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.almanac.FestivalUtil;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.CollectionUtils;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.ui.dialog.BaseDialog;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.AutoBindViewHolder;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.views.FestivalLabelView;
import com.solnevik.wnl.views.HLLabelView;

import java.util.ArrayList;
import java.util.Calendar;

public class LunarDisplayBean extends CardDisplayBean<LunarDisplayBean.LunarViewHolder, JSONObject> {
    /**
     * Created once. createHolder returns this same instance on every later call, so the card keeps
     * one view for the life of this bean.
     */
    private LunarViewHolder holder = null;

    public LunarDisplayBean() {
        super(R.layout.wnl_holder_main_lunar, true);
    }

    @Override
    public synchronized BaseDisplayBean preload(ViewGroup parent, JSONObject obj) {
        // Makes sure the holder exists before the base preload runs. Creating the holder also
        // starts the first data load.
        this.createHolder(parent);
        return super.preload(parent, obj);
    }

    @Override
    public LunarViewHolder createHolder(ViewGroup parent) {
        if (holder == null) {
            holder = new LunarViewHolder(this.getView(parent, layoutId));
            // The first data load starts as soon as the holder exists. After that, updateDate
            // reloads when the day changes.
            loadSelfData();
        }
        return holder;
    }

    @Override
    public void updateDate(Calendar date) {
        // The check runs before super.updateDate copies the new time into currentDate, because
        // afterwards both calendars would match. Example: moving from 10:00 to 18:00 on the same
        // day does not reload, while crossing midnight does.
        boolean change = !DateUtils2.sameDay(date, currentDate);
        super.updateDate(date);
        if (change)
            loadSelfData();
    }

    @Override
    public void loadSelfData() {
        super.loadSelfData();
        // Cancels a pending load under this key, then obtains a new token under the same key. The
        // key is the class's simple name, so every instance of this bean shares it. The callable
        // runs on the background executor and the callback on the UI executor, and both are tied
        // to that token.
        TaskExecutors.cancelTask(LunarDisplayBean.class.getSimpleName());
        bolts.CancellationToken cancelToken = TaskExecutors.obtainCancelToken(LunarDisplayBean.class.getSimpleName());
        bolts.Task.call(new LunarDataCallable(this), TaskExecutors.backgroundExecutor, cancelToken).continueWith(new LunarSelfDataCallback(this), TaskExecutors.uiExecutor, cancelToken);
    }

    /**
     * 处理节日的点击事件
     */
    void handleFestivalClick(final FestivalUtil.FestivalInfo festival, Activity context) {
        if (null == festival || null == context) {
            return;
        }
        // The keyword starts as the festival name. When the festival has a non-empty keyword, that
        // keyword is used instead. The exception is when the config flag isFL is on and the
        // festival type is below 3: then a fixed keyword is used. Example: type 1 with the flag on
        // gets the fixed keyword, and type 5 gets festival.keyword.
        boolean isMore = AppContext.getAppConfig().isFL();
        String keyword = festival.name;
        if (null != festival && !TextUtils.isEmpty(festival.keyword)) {
            keyword = isMore && festival.type < 3 ? "佛历" : TextUtils.isEmpty(festival.keyword) ? festival.name : festival.keyword;
        }
        showFestivalBaike(context, keyword);
        Analytics.onEvent("daycard.cf",null);
    }

    /**
     * The year comes from AppContext.selectedDate, not from this card's currentDate.
     */
    void showFestivalBaike(Activity context, String keyword) {
        // The keyword and the year are sent as string arguments; the year is a decimal string.
        BaikeRequest.createBaike(context)
                .putArgs("KEYWORD", keyword)
                .putArgs("YEAR", String.valueOf(AppContext.selectedDate
                        .get(Calendar.YEAR)))
                .open();
    }


    /**
     * Holder for the lunar card. It is the festival label's own click listener, and it gives the
     * whole-card click layer and the term text their own listeners, each of which holds this bean.
     */
    public class LunarViewHolder extends AutoBindViewHolder implements FestivalLabelView.OnFestivalClickListener {
        private FestivalLabelView festivalLabel;
        ViewGroup adContainer;
        private AdBanner adBanner;
        TextView termView;

        public LunarViewHolder(View itemView) {
            super(itemView);
            View clickLayer = itemView.findViewById(R.id.click_layer);
            clickLayer.setOnClickListener(new OpenCalendarClickListener(this, LunarDisplayBean.this));
            festivalLabel = (FestivalLabelView) itemView.findViewById(R.id.lunar_festival_label);
            adContainer = (ViewGroup) ButterKnife.findById(itemView, R.id.lunar_ad);
            termView = (TextView) findView(R.id.lunar_term);
            festivalLabel.setFestivalClickListener(this);
            termView.setOnClickListener(new TermClickListener(this, LunarDisplayBean.this));
        }

        @Override
        protected void trackImpression() {
            Analytics.onEvent("daycard.im",null);
        }

        @Override
        public void attachActivity(Activity activity) {
            super.attachActivity(activity);
            // The banner is built on the first attach with a non-null activity and kept across
            // later attaches.
            if (null != activity && adBanner == null) {
                adBanner = new AdBanner(getActivity(), "ad_banner",adContainer);
            }
        }

        @Override
        public void setData(JSONObject object) {
            Log.d("LunarDisplayBean","setData: Begin");
            super.setData(object);
            // Banner loading waits until the holder is attached, and it uses the card's
            // currentDate.
            if (attached) {
                adBanner.loadBanner(currentDate);
            }
            // Visibility is decided after super.setData has bound the text. INVISIBLE rather than
            // GONE keeps the term's space in the layout.
            if (termView.getText().toString().equals("")) {
                termView.setVisibility(View.INVISIBLE);
            } else {
                termView.setVisibility(View.VISIBLE);
            }
            Log.d("LunarDisplayBean","setData: False");
        }

        /**
         * Handles a FestivalLabelView by reading the festival list stored in the data under the
         * first label key. The view is hidden when that list is null or empty and shown otherwise.
         * Returns false for any other view or an empty label list.
         */
        @Override
        protected boolean bindFestivalLabel(View labelView, int index, ArrayList<String> label, JSONObject bindDataSource) {
            boolean isConsumer = false;
            if (null != labelView && labelView instanceof FestivalLabelView && label != null && !label.isEmpty()) {
                // The data must hold an ArrayList of FestivalInfo under that key, or the cast
                // throws a ClassCastException.
                ArrayList<FestivalUtil.FestivalInfo> list = (ArrayList<FestivalUtil.FestivalInfo>) bindDataSource.get(label.get(0));
                ((FestivalLabelView) labelView).setFestivalList(list);
                if (null == list || list.isEmpty()) {
                    // Visibility is set only when it differs from the current value.
                    if (View.GONE != labelView.getVisibility())
                        labelView.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != labelView.getVisibility())
                        labelView.setVisibility(View.VISIBLE);
                }
                isConsumer = true;
            }
            return isConsumer;
        }

        /**
         * An HLLabelView gets the label text directly; any other view goes to the base binding.
         */
        @Override
        protected boolean bindHighlightLabel(View labelView, int index, String label) {
            boolean isConsumer = false;
            if (labelView != null && labelView instanceof HLLabelView) {
                isConsumer = true;
                ((HLLabelView) labelView).setContent(label);
            } else
                isConsumer = super.bindHighlightLabel(labelView, index, label);
            return isConsumer;
        }

        @Override
        public void onViewRecycled() {
            adBanner.onCardRecycled();
        }

        @Override
        public void onFestivalClick(FestivalLabelView view, FestivalUtil.FestivalInfo info) {
            // The tap is ignored when there is neither a tapped festival nor any festival in the
            // label. A null info with a non-empty list means the label as a whole was tapped, so
            // the full list is shown in the dialog. A non-null info opens that one festival.
            if (null != info || !CollectionUtils.isEmptyCollection(view.getFestivalList())) {
                if (null == info) {//弹出节日列表
                    // The dialog is created lazily once per bean and then reused. Its owner
                    // activity and list are set again on every show.
                    if (null == festivalDialog) {
                        festivalDialog = new FestivalDialog(getActivity());
                    }
                    festivalDialog.setOwnerActivity(getActivity());
                    festivalDialog.setFestivalList(view.getFestivalList());
                    festivalDialog.show();
                } else {
                    handleFestivalClick(info, getActivity());
                }
            }
        }
    }

    /**
     * Shared by all holders of this bean; created on the first tap on the whole label.
     */
    private FestivalDialog festivalDialog = null;

    /**
     * Dialog that lists the day's festivals. The adapter exists from construction, so
     * setFestivalList works before the dialog has created its views.
     */
    public class FestivalDialog extends BaseDialog {

        ListViewCompat listView;
        protected ImageView closeView;
        FestivalListAdapter festivalAdapter = null;
        final LunarDisplayBean bean = LunarDisplayBean.this;

        public FestivalDialog(Context context) {
            super(context, false, R.style.DialogTheme_DatePicker);
            festivalAdapter = new FestivalListAdapter();
        }

        public void setFestivalList(ArrayList<FestivalUtil.FestivalInfo> list) {
            festivalAdapter.loadList(list);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.wnl_dialog_festival_list);
            initViews();
        }

        @Override
        protected void dismissDialog() {
            super.dismissDialog();
        }

        private void initViews() {
            closeView = (ImageView) findViewById(R.id.close);
            closeView.setOnClickListener(new DismissClickListener(this));
            listView = (ListViewCompat) findViewById(R.id.list);
            listView.setOnItemClickListener(new ItemClickListener(this));
        }

        @Override
        public void onShow(DialogInterface dialog) {
            super.onShow(dialog);
            final ViewTreeObserver vto = listView.getViewTreeObserver();
            // The pre-draw listener is registered before the adapter is attached. The adapter is
            // attached on each show rather than in onCreate.
            vto.addOnPreDrawListener(new LunarListHeightListener(this, vto));
            listView.setAdapter(festivalAdapter);
        }
    }

    /**
     * Adapter that keeps its own list of festivals. loadList replaces the contents and then
     * notifies the list view.
     */
    public class FestivalListAdapter extends BaseAdapter {

        private ArrayList<FestivalUtil.FestivalInfo> items = new ArrayList<>();

        public void loadList(ArrayList<FestivalUtil.FestivalInfo> items) {
            // Clearing first means a null list leaves the adapter empty rather than keeping the
            // old entries.
            this.items.clear();
            if (null != items)
                this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return CollectionUtils.getSafeCount(items);
        }

        @Override
        public Object getItem(int position) {
            return CollectionUtils.getSafeItem(items, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Reuses convertView when one is given. The item layout's root must be a TextView for
            // the cast to hold.
            TextView tv = (TextView) (null == convertView ? LayoutInflater.from(parent.getContext()).inflate(R.layout.wnl_item_dialog_festival_list, parent, false) : convertView);
            FestivalUtil.FestivalInfo info = (FestivalUtil.FestivalInfo) getItem(position);
            // A null item shows empty text instead of failing.
            if (null == info)
                tv.setText("");
            else
                tv.setText(info.getDisplayName());
            return tv;
        }
    }
}
