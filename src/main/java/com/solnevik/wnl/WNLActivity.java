/*
 * Home screen with a splash phase followed by four bottom tabs. On first boot it shows a logo,
 * starts the guide and schedules ExitRunnable with no splash ad; otherwise the splash ad
 * controller loads an ad. Message 4096, sent after 1 s, builds the tabs even if the splash never
 * finishes. finishSplash runs once: it opens any forwarded target intent, builds the tabs, runs
 * startup checks and fades out the splash. TabHelper keeps one fragment per tab, cached by tag,
 * and swaps them with show and hide plus a directional slide.
 */
package com.solnevik.wnl;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.solnevik.WActivity;
import com.solnevik.ad.AdManager;
import com.solnevik.ad.SplashAdController;
import com.solnevik.common.AppContext;
import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.common.event.NetChangedEvent;
import com.solnevik.common.preferences.OnlineConfigManager;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.ScreenShots;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.feedback.ReportAgent;
import com.solnevik.ui.calendar.CalendarView;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.everynote.EveryNoteDb;
import com.solnevik.wnl.message.MessageManager;
import com.solnevik.wnl.startup.StartupChecker;
import com.solnevik.wnl.pages.AgendaFragment;
import com.solnevik.wnl.pages.BaseTabFragment;
import com.solnevik.wnl.pages.HLFragment;
import com.solnevik.wnl.pages.MeFragment;
import com.solnevik.wnl.pages.WNLFragment;
import com.solnevik.wnl.usercenter.sync.NoteSyncManager;
import com.solnevik.wnl.views.NavItem;

import bolts.Task;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WNLActivity extends WActivity {
    private static final String TAG = "WNLActivity";
    public static int sCurrentTab = -1;
    // 用来显示闪屏的布局, 在进入APP后消失
    ViewGroup splashContainer;
    private SplashAdController splashAd;

    /**
     * Created lazily because lifecycle callbacks such as onResume and onAttachFragment may call it
     * before the tabs are built.
     */
    public TabHelper getTabHelper() {
        if (tabHelper == null)
            tabHelper = new TabHelper();
        return tabHelper;
    }

    private CalendarView datePicker;
    public class TabHelper {

        /**
         * Keyed by fragment tag, which equals the tab title. It is filled only through
         * onAttachFragment, both for fragments added by setCurrentTab and for ones the manager
         * restores.
         */
        private HashMap<String ,Fragment> fragmentCache = new HashMap<>(4);
        public final String[] tabTitles ={"MAIN","HL","AGENDA","ME"};
        public final int contentId = R.id.TAB_CONTENT_ID;
        private int currentIndex=-1;
        private Fragment currentFragment =null;
        FragmentManager fragmentManager;

        /**
         * Hides every fragment the manager already holds, such as ones restored after recreation,
         * then shows tab 0. currentIndex is still -1 at that point, so the call is not skipped.
         */
        private void resetTabs(){
            List<Fragment> fragments = fragmentManager.getFragments();
            if(fragments != null && !fragments.isEmpty()){
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.hide(fragment);
                }
                transaction.commitAllowingStateLoss();
            }
            setCurrentTab(0);
        }

        public void onAttachFragment(Fragment fragment){

            if(fragment instanceof BaseTabFragment){
                //加入缓存
                fragmentCache.put(fragment.getTag(), fragment);
            }
        }

        public void setCurrentTab(int index){

            // An out-of-range index or the current tab does nothing, so repeated taps on the
            // selected tab do not restart its transition.
            if(index<0 || index>=tabTitles.length || index == currentIndex)
                return;

            String tabTag = tabTitles[index];
            Fragment topFragment =null;
            if(fragmentCache.containsKey(tabTag))
                topFragment = fragmentCache.get(tabTag);
            if(topFragment==null){
                topFragment =createFragment(index);
            }
            if(topFragment!=null){
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The first tab shown gets no slide. After that the direction follows the index: 1
                // to 3 slides in from the right, and 3 to 1 from the left.
                if(currentIndex!=-1){
                    // 滑动效果设置
                    if(currentIndex < index){
                        // 从右方换入新的Tab
                        transaction.setCustomAnimations(R.anim.tab_in_right,R.anim.tab_out_left);
                    }
                    else if(currentIndex > index){
                        // 从左方换入新Tab
                        transaction.setCustomAnimations(R.anim.tab_in_left,R.anim.tab_out_right);
                    }

                }
                // A new fragment is added with its tab title as tag; the attach callback then
                // caches it, so the next visit finds it and only shows it.
                if(topFragment.isAdded()){
                    transaction.show(topFragment);
                    topFragment.setUserVisibleHint(true);
                }
                else{
                    transaction.add(contentId, topFragment, tabTag);
                }
                if(currentFragment!=null){
                    transaction.hide(currentFragment);
                    currentFragment.setUserVisibleHint(false);
                }

                // commitAllowingStateLoss lets this run after the state has been saved (for
                // example from the delayed 4096 message) without throwing IllegalStateException.
                transaction.commitAllowingStateLoss();

                if(currentIndex!=-1){
                    // 处理Tab图标样式

                    View tabOld = tabContainer.getChildAt(currentIndex);
                    if(tabOld!=null)
                        tabOld.setSelected(false);
                }

                View tabNew = tabContainer.getChildAt(index);
                if(tabNew!=null)
                    tabNew.setSelected(true);

                currentFragment = topFragment;
                currentIndex  = index;
            }
        }

        /**
         * Maps 0 to 3 to the four tab fragments. Any other index gives null, and setCurrentTab
         * then changes nothing.
         */
        private Fragment createFragment(int index) {
            Fragment topFragment;
            switch (index) {
                case 0:
                    topFragment = new WNLFragment();
                    break;
                case 1:
                    topFragment = new HLFragment();
                    break;
                case 2:
                    topFragment = new AgendaFragment();
                    break;
                case 3:
                    topFragment = new MeFragment();
                    break;
                default:
                    topFragment = null;
                    break;
            }
            return topFragment;
        }


        // 初始化底部的Tab按钮显示
        ViewGroup tabContainer= null;
        private int iconSize=0;

        /**
         * Does nothing if the menu view is missing. Otherwise it wires a click listener to every
         * button, sets up the fragment manager before resetTabs uses it, then starts loading
         * icons.
         */
        public void onCreate(WNLActivity xActivity) {
            tabContainer = ButterKnife.findById(xActivity, R.id.main_menu);
            if(tabContainer !=null){
                iconSize = ViewUtils.dpToPxInt(getActivity(),24);
                int childCount = tabContainer.getChildCount();
                for(int i=0;i<childCount;i++){
                    tabContainer.getChildAt(i).setOnClickListener(new TabClickListener(this));
                }
                fragmentManager = xActivity.getSupportFragmentManager();
                resetTabs();

                // 加载Tab图标样式
                loadTabIcons();
            }
        }

        /**
         * The config is loaded on the background executor and the result is bound on the UI
         * thread. This matters because loadTabIcon blocks on Glide futures.
         */
        private void loadTabIcons() {
            Task
                    .call(new TabConfigLoader(this), TaskExecutors.BACKGROUND)
                    .continueWith(new TabBindCallback(this), TaskExecutors.UI_THREAD);
        }


        /**
         * 加载指定的Tab模板的图标
         */
         final Drawable loadTabIcon(String cdnUrl, JSONObject jsonTab) throws Exception {
            Bitmap bimg1 = null,bimg2=null;
            Drawable drawable =null;

            if(jsonTab.containsKey("img"))
                bimg1 = Glide.with(getActivity()).load(cdnUrl+jsonTab.getString("img")).asBitmap().into(iconSize,iconSize).get();
            if(jsonTab.containsKey("img2"))
                bimg2=  Glide.with(getActivity()).load(cdnUrl+jsonTab.getString("img2")).asBitmap().into(iconSize,iconSize).get();
            if(bimg1!=null||bimg2!=null){
                if(bimg1!=null&&bimg2!=null){
                    // 设置Tab样式
                    StateListDrawable selector = new StateListDrawable();
                    drawable = selector;

                    // StateListDrawable uses the first matching state and an empty set matches
                    // everything, so the selected state must be added first.
                    selector.addState(new int[]{android.R.attr.state_selected},
                            new BitmapDrawable(getResources(),bimg2));
                    selector.addState(new int[]{},
                            new BitmapDrawable(getResources(),bimg1));
                }
                else
                    drawable = new BitmapDrawable(getResources(), bimg1==null?bimg2:bimg1);
            }
            return drawable;
        }

        public void onResume() {
            if(tabContainer!=null){
                // Only the first tab button, when it is a NavItem, has its date text refreshed on
                // resume.
                View tag = tabContainer.getChildAt(0);
                if(tag!=null&&tag instanceof NavItem){
                    ((NavItem) tag).updateDateStr();
                }
            }
        }

        /**
         * Each cached tab fragment is notified, whether or not it is visible.
         */
        public void onNetChanged() {
            if(fragmentCache!=null){
                for (Fragment fragment : fragmentCache.values()) {
                    if(fragment instanceof BaseTabFragment){
                        ((BaseTabFragment) fragment).onNetworkConnected();
                    }
                }
            }
        }

        /**
         * Pairs a tab name with its drawable.
         */
        class TabIcon{
            public String name;
            public Drawable icon;

            public TabIcon(String name, Drawable icon) {
                this.name = name;
                this.icon = icon;
            }
        }
    }

    private TabHelper tabHelper = null;
    /**
     * Stays true until finishSplash runs once; while true, the back key is ignored.
     */
    boolean isLaunching = true;

    /**
     * The extra is removed before it is used, so later calls on the same intent (such as from
     * finishSplash) do not open it again.
     */
    private void handleIntent(Intent intent) {
        Intent targetIntent = intent.getParcelableExtra("target_intent");
        intent.removeExtra("target_intent");
        if(targetIntent != null && isLaunchableTarget(targetIntent))
            startActivity(targetIntent);
        // A push or message click that carries "message" here has its "mid" reported.
        if("message".equals(intent.getStringExtra("message"))) {
            MessageManager.getIns().reportClickedMsg(intent.getStringExtra("mid"));
        }
    }

    private boolean isLaunchableTarget(Intent target) {
        // Clears the four URI-grant flags, so starting the forwarded intent passes none of this
        // app's URI permissions to its target.
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // Returns null when nothing handles the intent. Because && binds tighter than ||, the test
        // reads exported OR (own package AND WebActivity).
        ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
        // Only the app's own web screen, which its notifications, pushes and links open, or a
        // screen that any app may start.
        return info != null && (info.exported || getPackageName().equals(info.packageName)
                && WebActivity.class.getName().equals(info.name));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.updateTime();
        getTabHelper().onResume();
    }

    @Override
    protected void onStart() {
        // splashAd is created in onCreate, which always runs before onStart.
        splashAd.onStart();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_activity_wnl);

        Logger.d(TAG, "onCreate BEGIN");

        splashContainer = (ViewGroup) findViewById(R.id.splash);

        // Called before splashAd exists; on first boot no splash ad is requested below.
        boolean isFirstBoot = checkFirstBoot();

        // 更新推送状态
        AppContext.getPushAgent().updatePushState();

        AppContext.today.setTimeInMillis(System.currentTimeMillis());
        // Reset on every creation so initMainTabs builds the tabs once for this instance.
        tabsReady = false;

        splashAd = new SplashAdController(this, "ad_splash",new WNLAdCallback(this));
        // 触发配置更新
        OnlineConfigManager.getInstance().updateOnlineConfig(this);


        // 设置最长1s内监听按钮,这样在步骤失败或者配置不全的情况下,最差会进入初始界面
        getHandler().sendEmptyMessageDelayed(4096, 1000);

        if(!isFirstBoot) {
            // True when either extra is present, for example an intent from getHomeIntent with a
            // source or from getLinkIntent.
            boolean fromLink = getIntent().hasExtra("target_intent") || getIntent().hasExtra("source");
            splashAd.loadSplash(fromLink);
        }

        NoteSyncManager.getInstance().startDownLoadNote(false);
    }

    /**
     * 检查是否是第一次启动
     *
     * @return true 为首次启动, 此时不加载闪屏广告
     */
    private boolean checkFirstBoot() {

        // First boot goes full screen and adds the logo if the asset decodes. The guide starts
        // 1500 ms later with a logo, or at once without one. ExitRunnable then fires after 3000 ms
        // or 2000 ms.
        if(AppContext.getAppConfig().isFirstBoot(AppContext.appVersion)){
            // 如果是第一次启动进入
            ScreenShots.setFullScreen(this,true);
            View splashView = createSplashLogo();
            if(splashView!=null)
                splashContainer.addView(splashView);
            // 启动新手指导or闪屏
            GuideActivity.startIfNeed(this,splashView!=null);

            getHandler().postDelayed(new ExitRunnable(this),splashView==null?2000:3000);
            return true;

        }

        return false;

    }

    private View createSplashLogo() {
        View ret = null;
        try (InputStream open = getAssets().open("splash_logo.png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            if(bitmap!=null){
                // Marks the bitmap as 320 dpi so it is scaled relative to the screen's density
                // instead of drawn at raw pixel size.
                bitmap.setDensity(320);
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(bitmap);
                // -2 is WRAP_CONTENT, so the logo keeps its scaled size and is centred in the
                // splash frame.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                layoutParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(layoutParams);
                ret = imageView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 处理闪屏的逻辑
     */
    final void finishSplash(){
        // isLaunching makes this run once even if both the splash ad and ExitRunnable call it.
        if (isLaunching) {
            Log.d(TAG, "handleExit() called with: ");
            handleIntent(getIntent());
            initMainTabs();
            // 启动检查
            StartupChecker.create(this).check();
            ScreenShots.setFullScreen(this, false);
            isLaunching = false;
            // Fades the splash out only if it is showing, with a listener built on this activity.
            // Setting it INVISIBLE straight after still lets the fade draw, because an animating
            // child is drawn.
            if (splashContainer.getVisibility() == View.VISIBLE) {
                splashContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_out));
                splashContainer.getAnimation().setAnimationListener(new ViewRemovingAnimationListener(this));
            }
            splashContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChanged(NetChangedEvent nouse){
        getTabHelper().onNetChanged();

    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            // The 1 s fallback: the tabs appear even if no splash path called finishSplash.
            if (msg.what == 4096) {
                initMainTabs();
            }
        }
    }

    private boolean tabsReady = false;


    /**
     * Idempotent through tabsReady. The stub is inflated only while main_menu is absent, because
     * after inflation the stub is gone and main_menu exists.
     */
    private void initMainTabs() {
        if (!tabsReady) {
            tabsReady = true;
            // 如果没有展开则强制展开
            if (findViewById(R.id.main_menu) == null) {
                ((ViewStub) findViewById(R.id.main_stub)).inflate();
            }
            getTabHelper().onCreate(this);
        }
    }

    private long lastBackPressTime=0;

    /**
     * A null start date is ignored. The picker is created once and reused, with its listener
     * replaced on each call.
     */
    public void showDatePicker(Calendar startCalendar, CalendarView.DateSelectListener selectListener){
        if(startCalendar==null)
            return;
        if(datePicker == null)
            datePicker=new CalendarView(getActivity());
        datePicker.setListener(selectListener);
        datePicker.setFL(AppContext.getAppConfig().isFL()).setDisplayDate(startCalendar).show();

    }



    @Override
    protected void onDisplaySyncSignal() {
        super.onDisplaySyncSignal();
        LocationProvider.getInstance().updateLocation();
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
        Logger.d(TAG, "onDisplaySyncSignal END");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown work runs after super.onDestroy. Report sync errors are printed and swallowed,
        // so AdManager.destory still runs.
        LocationProvider.getInstance().stopLocation();
        EveryNoteDb.get().syncLikeToServer();

        try {
            ReportAgent.get().syncToServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdManager.destory();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        getTabHelper().onAttachFragment(fragment);
    }

    @Override
    protected void onStop() {
        super.onStop();
        splashAd.onStop();
    }

    @Override
    public void onBackPressed() {
        // 闪屏界面禁用返回键
        if(!isLaunching){
            // Double-press exit: a press at t=0 shows the toast, and another at t=2000 ms (within
            // 3000) exits. A press at t=4000 would only show the toast again.
            if(System.currentTimeMillis()-lastBackPressTime>3000){
                lastBackPressTime=System.currentTimeMillis();
                showToast("再按一次,退出应用!");
            }
            else
                super.onBackPressed();
        }
    }
}
