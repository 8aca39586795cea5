/*
 * Shows an almanac day's explanatory text split into sections, with a side menu that jumps between
 * them, and can share the day. showHLExplain starts the screen with a time and a menu index;
 * onCreate binds the views, sets the calendar from the time and requests the day's detail data,
 * whose continuation runs on the UI executor with that index. bindDetails fills each section from
 * the data and hides both the section and its menu item when its text is empty. A menu tap maps
 * the item to an index, and scrollToSection animates the scroll view from its current position to
 * that section's top; checkMenuItem and getSectionOffset use the same index order.
 */
package com.solnevik.wnl.tools;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.WActionBarActivity;
import com.solnevik.common.almanac.AlmanacHelper;
import com.solnevik.common.share.ShareApi;
import com.solnevik.common.share.ShareApi.ShareContent;
import com.solnevik.common.share.ShareApi.ShareImage;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.BitmapUtils;
import com.solnevik.core.util.ScreenShots;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.ui.widget.WScrollView;
import com.solnevik.wnl.R;
import com.solnevik.wnl.views.HLDetailedView;
import com.solnevik.wnl.views.HLMenuView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The view fields are package-private, not private, so the binder in the same package can assign
 * and clear them directly.
 */
public class HLExplain extends WActionBarActivity {
    @BindView(R.id.layout_yiji)
    View mLayoutYiJi;
    @BindView(R.id.layout_ji)
    View mLayoutJi;
    @BindView(R.id.layout_wuxing)
    View mLayoutWuXing;
    @BindView(R.id.layout_taiShen)
    View mLayoutTaiShen;
    @BindView(R.id.layout_jianchu)
    View mLayoutJianChu;
    @BindView(R.id.layout_jishen)
    View mLayoutJishen;
    @BindView(R.id.layout_chongsha)
    View mLayoutChongSha;
    @BindView(R.id.layout_xiong)
    View mLayoutXiong;
    @BindView(R.id.layout_zhishen)
    View mLayoutZhiShen;
    @BindView(R.id.layout_yi)
    View mLayoutYi;
    @BindView(R.id.layout_peng)
    View mLayoutPeng;
    @BindView(R.id.layout_28star)
    View mLayout_28Star;
    @BindView(R.id.details_content_ji)
    HLDetailedView mDetailedJIView;
    @BindView(R.id.details_content_wuxing)
    HLDetailedView mDetailedWuView;
    @BindView(R.id.details_content_chongsha)
    HLDetailedView mDetailedChongView;
    @BindView(R.id.details_content_28star)
    HLDetailedView mDetailed28Star;

    @BindView(R.id.details_content_jishen)
    HLDetailedView mDetailedJiShengView;
    @BindView(R.id.details_content_pengji)
    HLDetailedView mDetailedPengView;

    @BindView(R.id.details_content_xiong)
    HLDetailedView mDetailedXiongView;

    @BindView(R.id.details_content_taishen)
    HLDetailedView mDetailedTaiShen;
    @BindView(R.id.details_content_yi)
    HLDetailedView mDetailedYIView;
    @BindView(R.id.details_content_jianchu)
    HLDetailedView mDetailedJianChu;
    @BindView(R.id.details_content_layout_zhishen)
    HLDetailedView mDetailedZhiShen;

    @BindView(R.id.menu)
    LinearLayout mMenu;
    @BindView(R.id.scrollview)
    WScrollView mScrollview;

    @BindView(R.id.menu_jiyi)
    View menuYiji;
    @BindView(R.id.menu_chongsa)
    View menuChong;
    @BindView(R.id.menu_zhishen)
    View menuZhiShen;
    @BindView(R.id.menu_pengzu)
    View menuPeng;
    @BindView(R.id.menu_wuxing)
    View menuWuXing;
    @BindView(R.id.menu_jishen)
    View menuJiShen;
    @BindView(R.id.menu_xiongshen)
    View menuXiong;
    @BindView(R.id.menu_taishen)
    View menuTaiShen;
    @BindView(R.id.menu_28star)
    View menu28Star;
    @BindView(R.id.menu_jianchu)
    View menuJianChu;


    /**
     * Boxed Boolean and Long fields; lastMenuToggleTime starts null, which toggleMenuAnimated
     * treats as never toggled.
     */
    Boolean isTouching = false;
    Boolean hideMenuOnScroll = false;
    boolean menuLocked = false;
    /**
     * The Handler binds to the looper of the thread that builds the activity, normally the main
     * thread, so work posted to it runs on the UI thread.
     */
    Handler handler=new Handler();
    Boolean isScrollAnimating = false;
    Long lastMenuToggleTime = null;


    /**
     * Set true at the end of view setup in onCreate, after binding and the initial menu state.
     */
    boolean isViewCreated = false;
    Runnable pendingRunnable = new HLExplainScrollRunnable(this);


    /**
     * The day being explained; it keeps its constructed value unless the intent carries a time.
     */
    private CalendarDate calendar=new CalendarDate();
    private String dataType="";

    /**
     * The extras "time" (milliseconds) and "index" are the keys onCreate reads back.
     */
    public static void showHLExplain(Activity act, int itemIndex,long time) {
        Intent view=new Intent(act, HLExplain.class);
        view.putExtra("time",time);
        view.putExtra("index",itemIndex);
        act.startActivity(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hl_explain);
        // Long.MAX_VALUE marks a missing time, so calendar is then left as constructed; the index
        // defaults to 0, the yi/ji menu item.
        long t=getIntent().getLongExtra("time",Long.MAX_VALUE);
        int index=getIntent().getIntExtra("index",0);
        if(t!=Long.MAX_VALUE){
            calendar.setTimeInMillis(t);
        }
        // Binding must come before initViews and before any access to the annotated fields below,
        // such as mMenu and mScrollview.
        ButterKnife.bind(this);
        initViews();
        // A missing "type" extra makes dataType null, replacing its empty-string default.
        dataType=getIntent().getStringExtra("type");
        setTitle("黄历现代文");
        // The menu starts hidden, so toggleMenuAnimated(false) has something to slide in; its show
        // branch only runs when the menu is not VISIBLE.
        mMenu.setVisibility(View.INVISIBLE);
        isViewCreated = true;
        // Resource colors replace the field defaults before the load starts, so sections built by
        // the load continuation use them.
        colorYi = getResources().getColor(R.color.textcolor_hl_yi);
        colorJi = getResources().getColor(R.color.textcolor_hl_ji);
        loadDetailInfo(calendar, index);
        mScrollview.setOnTouchListener(new HLExplainScrollTouchListener(this));
    }

    void setupScrollListener() {
        mScrollview.setScrollViewListener(new HLExplainScrollListener(this));
    }

    private void loadDetailInfo(Calendar calendar, int index) {
        // The lookup returns a task; continuing on the UI executor lets the continuation touch
        // views, and it receives the requested index.
        AlmanacHelper.getHLDetailInfo(calendar, false).continueWith(new HLExplainLoadContinuation(this, index), TaskExecutors.UI_EXECUTOR);
    }






    /**
     * ARGB colors; colorYi and colorJi are overwritten from resources in onCreate, while
     * colorOther keeps this value for all remaining sections.
     */
    int colorOther = 0xFFDC915B;
    int colorYi = 0xFF34A8D9;
    int colorJi = 0xFFD03F3F;
    /**
     * Expects a non-null info. The combined yi/ji block and its single menu item hide only when
     * both cleaned values are empty, so with yi "-" and ji holding text the block stays visible
     * with only the ji part shown.
     */
    void bindDetails(JSONObject info) {
        String yi = getStringField("yi", info);
        String ji = getStringField("ji", info);
        if (TextUtils.isEmpty(yi) && TextUtils.isEmpty(ji)) {
            mLayoutYiJi.setVisibility(View.GONE);
            menuYiji.setVisibility(View.GONE);
        } else {
            mLayoutYiJi.setVisibility(View.VISIBLE);
            menuYiji.setVisibility(View.VISIBLE);
        }
        // Yi and ji pass no menu view because menuYiji was already set above for both together.
        bindDetailSection(mDetailedYIView, mLayoutYi, null, info.getString("yi"), colorYi);
        bindDetailSection(mDetailedJIView, mLayoutJi, null, info.getString("ji"), colorJi);

        // Each remaining section is keyed by its own field in info and toggles its own menu item;
        // these calls are what tie data keys to sections.
        bindDetailSection(mDetailedChongView, mLayoutChongSha, menuChong, info.getString("cs"), colorOther);
        bindDetailSection(mDetailedPengView, mLayoutPeng, menuPeng, info.getString("pzbj"), colorOther);
        bindDetailSection(mDetailedWuView, mLayoutWuXing, menuWuXing, info.getString("wx"), colorOther);
        bindDetailSection(mDetailedJiShengView, mLayoutJishen, menuJiShen, info.getString("jsyq"), colorOther);
        bindDetailSection(mDetailedXiongView, mLayoutXiong, menuXiong, info.getString("xsyj"), colorOther);
        bindDetailSection(mDetailedZhiShen, mLayoutZhiShen, menuZhiShen, info.getString("zs"), colorOther);
        bindDetailSection(mDetailedTaiShen, mLayoutTaiShen, menuTaiShen, info.getString("ts"), colorOther);
        bindDetailSection(mDetailedJianChu, mLayoutJianChu, menuJianChu, info.getString("jc"), colorOther);
        bindDetailSection(mDetailed28Star, mLayout_28Star, menu28Star, info.getString("28star"), colorOther);

    }

    /**
     * Returns null for a missing key, otherwise the value with every '-' removed and its ends
     * trimmed, so " - " becomes empty.
     */
    private String getStringField(String key, JSONObject info) {
        String source = info.getString(key);
        if (source != null)
            source = source.replace("-", "").trim();
        return source;
    }

    /**
     * Cleans source the same way as getStringField, so a value made only of dashes and spaces
     * counts as empty. Null or empty hides the layout and, when one is given, the menu item;
     * otherwise both are shown and view.buildView draws the text in textColor. Example: "-a-"
     * becomes "a" and is shown, while "--" becomes "" and the section is GONE.
     */
    private void bindDetailSection(HLDetailedView view, View layout, View menuView, String source, int textColor) {
        if (source != null)
            source = source.replace("-", "").trim();
        if (TextUtils.isEmpty(source)) {

            layout.setVisibility(View.GONE);
            if (menuView != null)
                menuView.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            if (menuView != null)
                menuView.setVisibility(View.VISIBLE);
            view.buildView(source, textColor);
        }
    }

    private String getYiJiSummary() {
        ContentValues data=null;
        if (data == null)
            return "宜:- 忌:-";
        return "宜:" + data.getAsString("suitable") + " 忌:" + data.getAsString("avoid");
    }

    @Override
    public void onShare() {

        String wxTimeText = "";
        wxTimeText += getYiJiSummary() + "。";
        try {
            Map<String, String> params = new HashMap<>();
            params.put("FVISION", "16");
            params.put("NDATE", DateUtils2.formate(calendar,"yyyyMMdd"));
            String date = calendar.toDateString("yyyy.MM.dd");
            // Assumes getDayOfWeek returns 1 to 7, which maps to indices 0 to 6. A 0 would throw,
            // and the catch below would log it.
            String week = " 周" + CalendarDate.CHINESE_WEEK[calendar.getDayOfWeek() - 1];
            // Stems-branch year with the animal in brackets, then month and day, each led by a
            // space so it joins the date and week text directly.
            String other = String.format(" %s[%s]年 %s月 %s日",
                    calendar.getStemsBranchYearAsString(),
                    calendar.getAnimal(),
                    calendar.getStemsBranchMonthAsString(),
                    calendar.getStemsBranchDayAsString());

            String title = "万年历";
            String content = date + week + other;
            // Uses the same yyyyMMdd date as NDATE, so the link refers to the day being shown.
            String url = "http://www.almanac.example/products.html?f=16&date=" + DateUtils2.formate(calendar,"yyyyMMdd") + "&p=a";
            // Screenshot of the current screen; if it comes back null, the app logo resource is
            // used instead.
            Bitmap bitmap = ScreenShots.shotScreen(HLExplain.this);
            if (bitmap == null) {
                bitmap = BitmapUtils.getBitmapFromResourceName(HLExplain.this, "ic_logo");
            }

            ShareContent wxShareContent = new ShareContent()
                    .setShareTitle(title)
                    .setShareText(content)
                    .setShareUrl(url)
                    .setShareImage(new ShareImage(HLExplain.this, bitmap));


            ShareContent wxTimeShareContent = new ShareContent()
                    .setShareText(title + " " + content + " 更多黄历信息，请点击：")
                    .setShareUrl(url)
                    .setShareImage(new ShareImage(HLExplain.this, bitmap));


            ShareApi shareApi = new ShareApi(this);
            shareApi.setShareContent(wxTimeShareContent)
                    .addShareContent(ShareApi.WEIXIN, wxShareContent)
                    .addShareContent(ShareApi.QQ, wxShareContent)
                    .addShareContent(ShareApi.QZONE, wxShareContent)
                    .addShareContent(ShareApi.WEIXIN_CIRCLE, wxShareContent);

            shareApi.perform();
        } catch (Exception e) {
            Log.e("HLExplain", "share failed", e);
        }


    }


    @OnClick({R.id.menu_jiyi, R.id.menu_chongsa, R.id.menu_zhishen, R.id.menu_wuxing, R.id.menu_jishen, R.id.menu_xiongshen, R.id.menu_taishen, R.id.menu_pengzu, R.id.menu_jianchu, R.id.menu_28star})
    public void menuItemOnClick(View view) {
        int index = -1;
        switch (view.getId()) {
            case R.id.menu_jiyi:
                index = 0;
                break;
            case R.id.menu_chongsa:
                index = 1;
                break;
            case R.id.menu_zhishen:
                index = 2;
                break;
            case R.id.menu_wuxing:
                index = 3;
                break;
            case R.id.menu_jishen:
                index = 4;
                break;
            case R.id.menu_xiongshen:
                index = 5;
                break;
            case R.id.menu_taishen:
                index = 6;
                break;
            case R.id.menu_pengzu:
                index = 7;
                break;
            case R.id.menu_jianchu:
                index = 8;
                break;
            case R.id.menu_28star:
                index = 9;
                break;
        }

        if (index != -1) {
            scrollToSection(index);
        }
    }

    /**
     * Every child of mMenu is cast to HLMenuView, so the container must hold only such views; the
     * child whose id equals v's is checked and all others are unchecked. v must be non-null, which
     * holds for ids present in the layout.
     */
    private void setMenuChecked(View v) {
        for (int i = 0; i < mMenu.getChildCount(); i++) {
            HLMenuView view = (HLMenuView) mMenu.getChildAt(i);
            if (view.getId() != v.getId())
                view.setChecked(false);
            else
                view.setChecked(true);
        }
    }

    /**
     * Highlights the menu item for a section index; values outside 0 to 9 change nothing.
     */
    final void checkMenuItem(int out) {
        switch (out) {
            case 0:
                setMenuChecked(findViewById(R.id.menu_jiyi));
                break;
            case 1:
                setMenuChecked(findViewById(R.id.menu_chongsa));
                break;
            case 2:
                setMenuChecked(findViewById(R.id.menu_zhishen));
                break;
            case 3:
                setMenuChecked(findViewById(R.id.menu_wuxing));
                break;
            case 4:
                setMenuChecked(findViewById(R.id.menu_jishen));
                break;
            case 5:
                setMenuChecked(findViewById(R.id.menu_xiongshen));
                break;
            case 6:
                setMenuChecked(findViewById(R.id.menu_taishen));
                break;
            case 7:
                setMenuChecked(findViewById(R.id.menu_pengzu));
                break;
            case 8:
                setMenuChecked(findViewById(R.id.menu_jianchu));
                break;
            case 9:
                setMenuChecked(findViewById(R.id.menu_28star));
                break;
        }
    }

    /**
     * Animates from the current scroll position by the distance to the section's top. Example:
     * scrollY 300 and a section top of 1200 give a ScrollAnimation starting at 300 with a delta of
     * 900, run for 500 ms; a section above the current position gives a negative delta. The
     * animation listener is given the index.
     */
    private void scrollToSection(int index) {
        float dlenght=getSectionOffset(index);
        float y=mScrollview.getScrollY();
        ScrollAnimation animation=new ScrollAnimation(HLExplain.this,y,(int)(dlenght-y));
        animation.setDuration(500);
        animation.setAnimationListener(new ExpandAnimationListener(HLExplain.this,index));
        mScrollview.startAnimation(animation);
        // Set after the animation starts, marking that a programmatic scroll is under way.
        isScrollAnimating=true;
    }

    /**
     * A call within 800 ms of the last accepted call is ignored, and the timestamp updates even
     * when the menu is already in the requested state. Example: a hide accepted at 1000 ms while
     * already hidden means a show at 1500 ms is dropped, since 500 is not over 800. The 800 ms gap
     * also exceeds the 400 ms slide, so one slide ends before the next can start.
     */
    void toggleMenuAnimated(boolean willHide) {
        Long time = System.currentTimeMillis();
        if (lastMenuToggleTime == null || (time - lastMenuToggleTime) > 800) {
            lastMenuToggleTime = time;
            if (!willHide) {
                if (mMenu.getVisibility() != View.VISIBLE) {
                    // Slides in from one full menu width to the right (x from 1 to 0 relative to
                    // itself); visibility changes at once so later checks see the new state.
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    animation.setDuration(400);
                    mMenu.startAnimation(animation);
                    mMenu.setVisibility(View.VISIBLE);
                }
            } else {
                if (mMenu.getVisibility() == View.VISIBLE) {
                    // The reverse slide, from 0 to one width to the right, then INVISIBLE, which
                    // keeps the menu's space in the layout, unlike GONE.
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    animation.setDuration(400);
                    mMenu.startAnimation(animation);
                    mMenu.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    // Scroll position at which the section for the given menu index starts
    final int getSectionOffset(int index){
        // Each section's own top, as the section before it may be hidden (GONE keeps stale
        // bounds). Index 0 and unknown indices give 0, the top. getTop is only meaningful after
        // layout.
        int offset=0;
        switch (index){
            case 1:
                offset=mLayoutChongSha.getTop();
                break;
            case 2:
                offset=mLayoutZhiShen.getTop();
                break;
            case 3:
                offset=mLayoutWuXing.getTop();
                break;

            case 4:
                offset=mLayoutJishen.getTop();
                break;
            case 5:
                offset=mLayoutXiong.getTop();
                break;
            case 6:
                offset=mLayoutTaiShen.getTop();
                break;
            case 7:
                offset=mLayoutPeng.getTop();
                break;
            case 8:
                offset=mLayoutJianChu.getTop();
                break;
            case 9:
                offset=mLayout_28Star.getTop();
                break;
        }
        return offset;
    }



}
