/*
 * Display bean for a day-detail card. It keeps one date and one cached view holder, loads that
 * date's record in the background and hands it on through SelfDataCallback. The date changes
 * through updateDate, or through shiftDay from the arrow listener, and each path calls
 * loadSelfData again. The inner holder binds records with DataBinder, wires explanation taps and
 * tells an HLFragment host when a new date has been bound. onShare builds share texts from the
 * bound record and a screenshot.
 */
package com.solnevik.wnl.adapter.hl.beans;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.almanac.AlmanacHelper;
import com.solnevik.common.share.ShareApi;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.BitmapUtils;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.ScreenShots;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;
import com.solnevik.wnl.pages.HLFragment;
import com.solnevik.wnl.views.HLLabelView;
import com.solnevik.wnl.views.HLWXLayout;
import com.solnevik.wnl.views.TimeYJView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A single holder is kept across bind calls, so every binding reaches the same views and reads the
 * same calendar.
 */
public class HLBZDisplayBean extends LayoutDisplayBean<BaseRecyclerViewHolder<JSONObject>, JSONObject> {


    /**
     * 黄历的缓存
     */
    private HLDetailViewHolder detailHolder = null;

    /**
     * Date shown by the card, read by the holder, the listeners and onShare; it is changed in
     * place and never replaced.
     */
    Calendar calendar = Calendar.getInstance();

    public HLBZDisplayBean() {
        super(R.layout.wnl_holder_hl_bz, true);
    }


    @Override
    public synchronized BaseDisplayBean preload(ViewGroup parent, JSONObject data) {
        // Builds the cached holder, which also starts the first data load, before the base preload
        // runs.
        createHolder(parent);
        return super.preload(parent, data);
    }

    @Override
    protected BaseRecyclerViewHolder<JSONObject> createHolder(ViewGroup parent) {
        // Only the first call builds the holder and starts a load; later calls return the cached
        // holder and ignore the new parent.
        if (detailHolder == null) {
            detailHolder = new HLDetailViewHolder(getView(parent, layoutId));
            loadSelfData();
        }
        return detailHolder;
    }

    @Override
    public BaseDisplayBean setData(JSONObject data) {
        return super.setData(data);
    }

    /**
     * Moves to newDate only when it falls on a different day; a same-day call keeps the current
     * time and does not reload.
     */
    public void updateDate(Calendar newDate) {
        //如果是同一天，不可能变更日期
        if (!DateUtils2.sameDay(newDate, this.calendar)) {
            //变更自己的时间信息
            this.calendar.setTimeInMillis(newDate.getTimeInMillis());
            //再加载自己的数据
            loadSelfData();
        }

    }

    @Override
    public void loadSelfData() {
        Logger.d("HLBZDisplayBean", "加载自我数据...");
        // The continuation runs on the background executor and passes the day's record to
        // setSelfData.
        AlmanacHelper.getHLDetailInfo(calendar, true).continueWith(new SelfDataCallback(this), TaskExecutors.backgroundExecutor);
    }

    /**
     * 移动指定天数
     */
    final void shiftDay(int n) {
        //如果是最早的日期，并且要向前走就跳出
        if (DateUtils2.sameDay(calendar, AppContext.minDate) && n < 0) {
            return;
        }
        //如果是最晚的日期，并且想向后跳也出
        if (DateUtils2.sameDay(calendar, AppContext.maxDate) && n > 0) {
            return;
        }

        // Calendar.add rolls the month and year over; for example, -1 from the first of a month
        // lands on the last day of the previous month.
        calendar.add(Calendar.DATE, n);
        loadSelfData();
    }

    public void onShare(Activity activity) {
        // Nothing is shared until a record has been bound, because every text reads from data.
        if (data != null) {
            //截屏
            Bitmap innerShareBitmap = ScreenShots.shotScreen(activity);
            if (innerShareBitmap == null) {
                // Falls back to a bundled logo image when the screenshot returns null.
                innerShareBitmap = BitmapUtils.getBitmapFromResourceName(activity, "ic_logo");
            }
            String titleStr = DateUtils2.toDateString("yyyy年MM月dd日", calendar) + " " +
                    data.getString("ststr");
            String jiStr = "宜:" + data.getString("yi");
            // The date goes into the share link in yyyyMMdd form.
            String urlStr = "http://www.calendar.example/products.html?f=16&date=" + DateUtils2.formate(calendar, "yyyyMMdd") + "&p=a";

            // Three contents are built: this one for three platform constants, one with the "yi"
            // text added to the title, and a common one whose text also carries the "ji" value.
            ShareApi.ShareContent innerShareContent = new ShareApi.ShareContent().setShareTitle(titleStr)
                    .setShareText(jiStr)
                    .setShareImage(new ShareApi.ShareImage(activity, innerShareBitmap))
                    .setShareUrl(urlStr);

            ShareApi.ShareContent weixinTShareContent = new ShareApi.ShareContent().setShareTitle(titleStr + " " + jiStr)
                    .setShareText(jiStr)
                    .setShareImage(new ShareApi.ShareImage(activity, innerShareBitmap))
                    .setShareUrl(urlStr);

            ShareApi.ShareContent commonShareContent = new ShareApi.ShareContent()
                    .setShareText(titleStr + " " + jiStr + " 忌:" + data.getString("ji") + " 查看更多黄历信息:")
                    .setShareImage(new ShareApi.ShareImage(activity, innerShareBitmap))
                    .setShareUrl(urlStr);

            ShareApi api = new ShareApi(activity);
            // commonShareContent is set as the general content, and four platform constants get
            // their own entries.
            api.setShareContent(commonShareContent)
                    .addShareContent(ShareApi.WEIXIN, innerShareContent)
                    .addShareContent(ShareApi.QQ, innerShareContent)
                    .addShareContent(ShareApi.QZONE, innerShareContent)
                    .setEventName("HLTAB")
                    .addShareContent(ShareApi.WEIXIN_CIRCLE, weixinTShareContent);
            api.perform();
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        //更新时间
        if (visible && currentHolder != null) {
            currentHolder.updateTime();
        }
    }


    /**
     * Reads the outer calendar directly, so it always uses the bean's current date.
     */
    public class HLDetailViewHolder extends BaseRecyclerViewHolder<JSONObject> {
        /**
         * Views handed to DataBinder on each bind: wxLayout, children 0 and 2 of yjGroup, and the
         * three views found by tag.
         */
        ArrayList<View> bindViews = new ArrayList<>();
        ArrayList<View> tempViews = new ArrayList<>();
        /**
         * Explanation index order; ExplainClickListener looks up a tapped view's tag here, so a
         * view tagged "ts" gives index 6.
         */
        final List<String> labelKeys = Arrays.asList("yj", "cs", "zs", "wx", "jsyq", "xsyj", "ts", "pzbj", "jc", "28star");
        //外部的Bean，供点击监听使用
        final HLBZDisplayBean bean = HLBZDisplayBean.this;
        private final View.OnClickListener clickListener = new ArrowClickListener(this);
        private HLWXLayout wxLayout;
        JSONObject data = null;
        private ViewGroup yjGroup;
        private TimeYJView timeYJView;

        @Override
        public void updateTime() {
            super.updateTime();
            DateUtils2.updateTime(calendar);
            //刷新宜忌逻辑
            if (timeYJView != null) {
                // Passes whether the shown date is today, which the view uses to update its
                // selection.
                timeYJView.updateSelectIndex(DateUtils.isToday(calendar.getTimeInMillis()));
            }
        }

        public HLDetailViewHolder(View itemView) {
            super(itemView);
            wxLayout = (HLWXLayout) itemView.findViewById(R.id.lunar_wx);
            yjGroup = (ViewGroup) itemView.findViewById(R.id.lunar_yj);
            timeYJView = (TimeYJView) itemView.findViewById(R.id.yi_view);

            bindViews.add(wxLayout);
            // Only children 0 and 2 of yjGroup are bound; its other children are not in the list.
            bindViews.add(yjGroup.getChildAt(0));
            bindViews.add(yjGroup.getChildAt(2));

            // These views are found by tag, and DataBinder uses each tag text as its JSON key.
            bindViews.add(itemView.findViewWithTag("lunarMonth"));
            bindViews.add(itemView.findViewWithTag("lunarDate"));
            bindViews.add(itemView.findViewWithTag("ststr"));

            itemView.findViewById(R.id.arrow_left).setOnClickListener(clickListener);
            itemView.findViewById(R.id.arrow_right1).setOnClickListener(clickListener);

            //绑定解释事件
            bindClickListeners(new ExplainClickListener(this,HLBZDisplayBean.this) , yjGroup, wxLayout);

        }

        /**
         * The constructor passes yjGroup as view and wxLayout as group, so a tap on yjGroup or on
         * a label child of wxLayout opens an explanation. view may be null, but group must not be.
         */
        private void bindClickListeners(View.OnClickListener listener, View view, ViewGroup group) {
            tempViews.clear();
            if (view != null) {
                view.setOnClickListener(listener);
            }
            //给子元素中的标签和宜忌进行绑定
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof HLLabelView || group.getChildAt(i) instanceof TimeYJView)
                    group.getChildAt(i).setOnClickListener(listener);
            }
        }

        @Override
        public void setData(JSONObject jsonObject) {
            // Ignores null, and skips rebinding when the new record serializes to the same JSON
            // string as the bound one.
            if (jsonObject != null && (data == null || !data.toJSONString().equals(jsonObject.toJSONString()))) {
                //更改时间
                timeYJView.updateSelectIndex(DateUtils.isToday(calendar.getTimeInMillis()));

                // Stored before binding because DataBinder reads holder.data for the "jxArr"
                // array.
                data = jsonObject;
                Logger.d("HLBZDisplayBean", "开始绑定数据!");
                //绑定到Views
                ButterKnife.apply(bindViews, new DataBinder(this,jsonObject));
                //通知页面日期已更新
                Fragment fragment = getFragment();
                // Only an HLFragment host is told of the new date, and only after the views are
                // bound.
                if (fragment != null && fragment instanceof HLFragment) {
                    ((HLFragment) fragment).onDateUpdated(calendar);
                }
            }
        }
    }
}
