/*
 * Card that shows the user's chosen constellation and its daily data, with an inline picker to
 * change the choice. The chosen code lives in the card config under card_constellation_name.
 * loadSelfData and a saved picker choice both call refreshData, which loads data for that code and
 * continues on the UI executor. The bean keeps one holder, created by createHolder or preload, and
 * setData switches between the content group and a refresh group depending on whether data
 * arrived. needReload lets a later network connection trigger another load.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.Analytics;
import com.solnevik.common.AppContext;
import com.solnevik.common.almanac.ConsDataRepo;
import com.solnevik.core.util.CollectionUtils;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.feedback.utils.ArticleTracker;
import com.solnevik.ui.widget.picker.ConsPickerView;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.AutoBindViewHolder;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.constellation.ConsColors;
import com.solnevik.wnl.views.RefreshLayout;

/**
 * 星座显示对象
 */
public class ConstellationDisplayBean extends CardDisplayBean<ConstellationDisplayBean.ConstellationViewHolder, JSONObject> {

    private ConstellationViewHolder holder = null;

    public ConstellationDisplayBean() {
        super(R.layout.wnl_holder_main_constellation, true);
    }

    /**
     * 绑定数据到Viewholder中
     *
     * @param holder 接收数据的Holder
     */
    @Override
    public void bindData(ConstellationViewHolder holder) {
        super.bindData(holder);
    }

    @Override
    public ConstellationViewHolder createHolder(ViewGroup parent) {
        // The holder is created on the first call and cached, so preload and later binds share one
        // item view.
        if (holder == null) {
            holder = new ConstellationViewHolder(this, getView(parent, layoutId));
        }
        return holder;
    }

    String cardName = "";
    /**
     * Cleared at the start of each refreshData, and onNetworkConnected reloads only while it is
     * true.
     */
    boolean needReload = false;

    public class ConstellationViewHolder extends AutoBindViewHolder implements View.OnClickListener {


        ConstellationDisplayBean bean;

        private ViewStub pickerStub;
        private ConsPickerView picker;
        View pickerView;

        View cardContent;

        View contentGroup;
        RefreshLayout refreshGroup;
        final ConstellationDisplayBean refreshTarget = ConstellationDisplayBean.this;

        private TextView consName;
        private TextView consTimeSpace;
        private ImageView consImage;

        private View consNameGroup;

        final View.OnClickListener contentClickListener = new ConstellationCardClickListener(this);

        final View.OnClickListener refreshClickListener = new ConstellationRefreshListener(this);

        private Toast toast = null;

        public ConstellationViewHolder(ConstellationDisplayBean bean, View itemView) {
            super(itemView);
            this.bean = bean;
            cardContent = itemView.findViewById(R.id.card_content);
            pickerStub = (ViewStub) itemView.findViewById(R.id.stub_cons_picker);
            itemView.findViewById(R.id.cons_switch).setOnClickListener(this);
            findView(R.id.card_content).setOnClickListener(contentClickListener);

            refreshGroup = (RefreshLayout) itemView.findViewById(R.id.refreshGroup);

            //点击
            refreshGroup.setOnClickListener(refreshClickListener);


            contentGroup = itemView.findViewById(R.id.contentGroup);

            consNameGroup = itemView.findViewById(R.id.consNameGroup);

            consNameGroup.setOnClickListener(contentClickListener);

            consImage = (ImageView) itemView.findViewById(R.id.cons_image);

            consName = (TextView) itemView.findViewById(R.id.cons_name);

            consTimeSpace = (TextView) itemView.findViewById(R.id.cons_time_space);

        }

        @Override
        protected void onImpression() {
            super.onImpression();

            Analytics.onEvent("astcard.im", null);

            ArticleTracker.onArticleIM("C_Zodiac");
        }

        @Override
        public void setData(JSONObject data) {
            super.setData(data);
            if (data != null) {
                refreshGroup.setVisibility(View.GONE);
                contentGroup.setVisibility(View.VISIBLE);
                findView(R.id.card_content).setClickable(true);
            } else {
                // With no data, a refresh group already on screen has its progress stopped after 3
                // s (3 * 1000 ms) by a delayed task. Otherwise the group is shown and the content
                // hidden with INVISIBLE, which keeps its layout space.
                if (refreshGroup.isShown()) {
                    refreshGroup.postDelayed(new ConstellationProgressStopper(this), 3 * 1000);
                } else {
                    refreshGroup.setVisibility(View.VISIBLE);
                    contentGroup.setVisibility(View.INVISIBLE);

                    refreshGroup.stopProgress();
                }
                findView(R.id.card_content).setClickable(false);
            }

            // The header is filled from the stored code whether or not data arrived, falling back
            // to aries. The same index picks both the icon and the text color from ConsColors.
            String code = AppContext.getCardConfig().getStringValue("card_constellation_name", "aries");
            int index = ConsDataRepo.getIndexAtValue(code);
            consImage.setImageResource(ConsColors.iconResIds[index]);
            consName.setText(ConsDataRepo.getConsCnByEn(code));
            consTimeSpace.setText("["+ConsDataRepo.getConsDateByEn(code)+"]");
            int color = ConsColors.textColors[index];
            consName.setTextColor(color);
            consTimeSpace.setTextColor(color);
        }

        private void inflatePicker() {
            // Inflated once on first use, so later calls reuse the same picker and its OK and
            // cancel listeners.
            if (pickerView == null) {
                pickerView = pickerStub.inflate();
                picker = (ConsPickerView) pickerView.findViewById(R.id.picker_cons);
                pickerView.findViewById(R.id.picker_ok).setOnClickListener(this);
                pickerView.findViewById(R.id.picker_cancel).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cons_switch:
                    showPicker();
                    Analytics.onEvent("astcard.ca", null);
                    break;
                // No break: after saving, control falls through to the cancel case, so the picker
                // is hidden either way.
                case R.id.picker_ok:
                    saveConstellation(picker.getEn());
                case R.id.picker_cancel:
                    hidePicker();
                    break;
            }
        }

        private void saveConstellation(String en) {
            // Saved before refreshData so that getCardConstellation reads the new code.
            AppContext.getCardConfig().putString("card_constellation_name", en).save();
            ConstellationDisplayBean.this.refreshData();
        }

        private void showPicker() {

            inflatePicker();
            if (picker != null) {
                String code = AppContext.getCardConfig().getStringValue("card_constellation_name", null);
                // Defaults to the first entry when nothing is stored or the code is not found
                // (negative index).
                int index = 0;
                if (!TextUtils.isEmpty(code)) {
                    index = ConsDataRepo.getIndexAtValue(code);
                    index = index < 0 ? 0 : index;
                }
                picker.setValue(index);
            }
            // The pre-draw listener is registered before the visibility change so it sees the next
            // frame drawn with the picker shown. An already visible picker gets no new listener.
            if (pickerView.getVisibility() != View.VISIBLE) {
                final ViewTreeObserver viewTreeObserver = pickerView.getViewTreeObserver();
                viewTreeObserver.addOnPreDrawListener(new ConstellationPreDrawListener(this, viewTreeObserver));
                pickerView.setVisibility(View.VISIBLE);
            }
        }

        private void hidePicker() {
            // Does nothing unless the picker is visible, and otherwise registers a pre-draw
            // listener on the card content and makes that content visible.
            if (pickerView.getVisibility() == View.VISIBLE) {
                final ViewTreeObserver viewTreeObserver = cardContent.getViewTreeObserver();
                viewTreeObserver.addOnPreDrawListener(new ConstellationHidePreDrawListener(this, viewTreeObserver));
                cardContent.setVisibility(View.VISIBLE);
            }
        }

        public void showToast(String msg) {

            //如果有上一个已经扛掉
            if (toast != null) {
                // Cancelling the previous toast keeps rapid messages from queueing one after
                // another.
                toast.cancel();
            }
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public BaseDisplayBean preload(ViewGroup parent, JSONObject data) {
        // Preload only builds the holder, and the data argument is ignored because the card loads
        // its own data.
        createHolder(parent);
        return this;
    }

    @Override
    public void loadSelfData() {
        super.loadSelfData();
        refreshData();
    }

    protected void refreshData() {
        // Clearing the flag first means a later connection event reloads only if something sets it
        // again after this call.
        needReload = false;
        String code = getCardConstellation();
        ConsDataRepo.getConsData(code).continueWith(new ConstellationLoadContinuation(this), TaskExecutors.uiExecutor);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        if (needReload) {
            refreshData();
        }
    }

    /**
     * Drawable per constellation index. The list starts at xzkp_03 and wraps to xzkp_01 and
     * xzkp_02 at the end, so entry 0 is not xzkp_01.
     */
    final static Integer[] constellationIcons = new Integer[]{
            R.drawable.xzkp_03,
            R.drawable.xzkp_04,
            R.drawable.xzkp_05,
            R.drawable.xzkp_06,
            R.drawable.xzkp_07,
            R.drawable.xzkp_08,
            R.drawable.xzkp_09,
            R.drawable.xzkp_10,
            R.drawable.xzkp_11,
            R.drawable.xzkp_12,
            R.drawable.xzkp_01,
            R.drawable.xzkp_02,
    };

    final int getConsIconRes(int index) {
        Integer res = CollectionUtils.getSafeItemArray(constellationIcons, index);
        // When getSafeItemArray gives null, 0 is returned instead of a resource id.
        return res == null ? 0 : res;
    }

    final String getCardConstellation() {
        // Falls back to ConsDataRepo.names[0] when no choice has been saved.
        return AppContext.getCardConfig().getStringValue("card_constellation_name", ConsDataRepo.names[0]);
    }

}
