/*
 * Screen that shows one sign's forecasts. onCreate reads the sign from the intent, binds the
 * views, starts an async load through initData and ConsDataCallback, and installs the tab, measure
 * and scroll helpers. Two radio groups report to onCheckedChanged: the in-page group and a
 * floating copy that ScrollListener shows once the page scrolls past the name header.
 * onCheckedChanged picks the matching period from consData and rebuilds the content. The
 * package-private fields are shared state that the helper classes in this package read and write.
 */
package com.solnevik.wnl.constellation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.WActivity;
import com.solnevik.common.almanac.ConsDataRepo;
import com.solnevik.common.api.model.cons.ConsDataResult;
import com.solnevik.common.event.ConsDestroyEvent;
import com.solnevik.common.share.ShareApi;
import com.solnevik.core.util.BitmapUtils;
import com.solnevik.core.util.ScreenShots;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.ui.widget.WScrollView;
import com.solnevik.wnl.R;
import com.solnevik.wnl.constellation.ui.ConsYSView;
import com.solnevik.wnl.constellation.ui.ConsZSView;
import com.solnevik.wnl.views.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class ConstellationActivity extends WActivity implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.cons_navigation)
    View mActionBar;
    @BindView(R.id.cons_name)
    TextView mConsName;
    @BindView(R.id.cons_time_space)
    TextView mConsDateSpace;
    @BindView(R.id.conszs)
    ConsZSView mConsZS;
    @BindView(R.id.consys)
    ConsYSView mConsYs;
    @BindView(R.id.timeSwitch)
    RadioGroup timeGroup;
    @BindView(R.id.scroll_content)
    WScrollView mScrollView;

    @BindView(R.id.flowGroup)
    View flowGroup;
    @BindView(R.id.flow_timeSwitch)
    RadioGroup flowTimeGroup;
    @BindView(R.id.consNameGroup)
    View mNameGroup;
    @BindView(R.id.actionbar_title)
    TextView mTitle;
    @BindView(R.id.tabIndicator)
    LinearLayout mTabIndicator;
    @BindView(R.id.flow_tabIndicator)
    LinearLayout mFlowTabIndicator;
    @BindView(R.id.cons_image)
    ImageView mConsImage;

    @BindView(R.id.content_Group)
    View contentGroup;
    @BindView(R.id.refreshView)
    RefreshLayout refreshView;

    /**
     * The last successful load. It is null until the first result arrives, and getConsData returns
     * null while it is.
     */
    ConsDataResult consData = null;
    /**
     * English sign name used as the key for every ConsDataRepo lookup.
     */
    String consName = "";//保存当前选中的星座
    /**
     * Tag of the checked period button, "0" to "4". It is matched against the tags of the radio
     * buttons and indicators.
     */
    String selectedTab = "0";//选中的标签
    /**
     * Pixel sizes that MeasureRunnable takes after layout. They stay zero until then, and
     * ScrollListener and ScrollToTop use them as thresholds.
     */
    int nameGroupBottom = 0;
    int actionBarHeight = 0;
    int timeGroupHeight = 0;
    /**
     * Floating tab bar visibility saved by ConsDataCallback when it switches to the error view; -1
     * means nothing is saved.
     */
    int savedFlowVisibility = -1;

    /**
     * Starts the screen for the given English sign name, which is passed as the cons_name extra.
     */
    public static void start(Context content, String consName) {
        Intent intent = new Intent(content, ConstellationActivity.class);
        intent.putExtra("cons_name", consName);
        content.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_constellation);
        ButterKnife.bind(this);
        consName = getIntent().getStringExtra("cons_name");
        // The action bar starts with a fixed opaque background color at alpha 0 and an invisible
        // title. ScrollListener fades both in as the page scrolls.
        mActionBar.setBackgroundColor(0xFF333137);
        mActionBar.getBackground().setAlpha(0);
        com.nineoldandroids.view.ViewHelper.setAlpha(mTitle, 0);
        this.initData(consName);
        timeGroup.setOnCheckedChangeListener(this);
        // Posted so it runs after layout, when getBottom and getHeight return real sizes.
        timeGroup.post(new MeasureRunnable(this));

        mScrollView.setScrollViewListener(new ScrollListener(this));
        // Both indicators show the default tab before any data arrives.
        changeTab(mTabIndicator, selectedTab);
        changeTab(mFlowTabIndicator, selectedTab);
    }

    /**
     * The continuation runs on the UI executor, so ConsDataCallback can update views directly.
     */
    public void initData(final String name) {
        ConsDataRepo.getConsData(name)
                .continueWith(new ConsDataCallback(this, name), TaskExecutors.UI_EXECUTOR);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button's tag holds its period key. Both radio groups share this handler, so
        // either one drives the same state.
        selectedTab = group.findViewById(checkedId).getTag().toString();
        buildView(getConsData(selectedTab));
        changeTab(mTabIndicator, selectedTab);
        changeTab(mFlowTabIndicator, selectedTab);
        // Posted so the scroll position is adjusted after the new content is laid out.
        mScrollView.post(new ScrollToTop(this));
    }

    /**
     * Takes the header's name, date range, color and image from consName rather than from the
     * JSON. An index outside the color table falls back to white text and leaves the current image
     * in place. consJson is whatever getConsData returned, which is null before the first load.
     */
    public void buildView(JSONObject consJson) {
        int index = ConsDataRepo.getIndexAtValue(consName);
        String cn = ConsDataRepo.getConsCnByEn(consName);
        int textColor = 0xFFFFFFFF;
        int imgResId = -1;
        if (index > -1 && index < ConsColors.textColors.length) {
            textColor = ConsColors.textColors[index];
            imgResId = ConsColors.iconResIds[index];
        }
        if (imgResId != -1) mConsImage.setImageResource(imgResId);
        mConsName.setTextColor(textColor);
        mConsDateSpace.setTextColor(textColor);
        mConsName.setText(cn);
        // Shows the date range from getConsDateByEn wrapped in square brackets.
        mConsDateSpace.setText("[" + ConsDataRepo.getConsDateByEn(consName) + "]");
        mConsZS.setZsColor(textColor).build(consJson);
        mConsYs.build(consJson);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a ConsDestroyEvent on the default EventBus so subscribers learn that the screen
        // has closed.
        EventBus.getDefault().post(new ConsDestroyEvent());
    }

    /**
     * Maps a period key to its section: "0" today, "1" tomorrow, "2" week, "3" month, "4" year.
     * Any other key, or a missing load, gives null.
     */
    public JSONObject getConsData(String type) {
        JSONObject consTypeData = null;
        if (consData != null) {
            switch (type) {
                case "0"://今日
                    consTypeData = consData.today;
                    break;
                case "1"://明日
                    consTypeData = consData.tomorrow;
                    break;
                case "2"://本周
                    consTypeData = consData.week;
                    break;
                case "3"://本月
                    consTypeData = consData.month;
                    break;
                case "4"://今年
                    consTypeData = consData.year;
                    break;
            }
        }
        return consTypeData;
    }

    /**
     * Shows only the child whose tag string equals checked. The others become INVISIBLE rather
     * than GONE, so the row keeps its width. Every child must have a tag.
     */
    public void changeTab(LinearLayout layout, String checked) {
        View v = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            v = layout.getChildAt(i);
            if (v.getTag().toString().equals(checked))
                v.setVisibility(View.VISIBLE);
            else v.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.actionbar_cons_switch)
    public void onClickSwitch(View v) {
        // The dialog's listener saves the new choice and reloads the data through initData.
        new ConsSelectDialog(this, consName)
                .setOnConsSelect(new ConsChangeListener(this))
                .show();
    }

    @OnClick(R.id.refreshView)
    public void onClickRefresh() {
        // ConsDataCallback stops the spinner when the load completes.
        refreshView.startProgress();
        initData(consName);
    }

    @OnClick(R.id.actionbar_cons_back)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.action_cons_share)
    public void onClickShare(View v) {
        // Sharing needs today's data, so before a successful load the click does nothing.
        if (consData != null && consData.today != null) {
            JSONObject today = consData.today;
            // Builds the share sentence from today's five level fields, which are read as strings
            // and inserted unchanged.
            String shareText = String.format("今日%s座综合运势%s星，爱情运势%s星，事业运势%s星，财富运势%s星，健康运势%s星。",
                    ConsDataRepo.getConsCnByEn(consName),
                    today.getString("all_level"),
                    today.getString("love_level"),
                    today.getString("career_level"),
                    today.getString("finance_level"),
                    today.getString("health_level")
            );
            String url = "http://www.almanac.example/products.html?f=14&channel=jbwnl&name=" + consName;
            // Uses a screenshot as the share image and falls back to the app logo drawable when
            // the capture returns null.
            Bitmap bitmap = ScreenShots.shotScreen(this);
            if (bitmap == null)
                bitmap = BitmapUtils.getBitmapFromResourceName(this, "ic_logo");
            /************************* ShareApi *******************************/
            ShareApi.ShareContent sc = new ShareApi.ShareContent()
                    .setShareTitle("万年历")
                    .setShareText(shareText)
                    .setShareUrl(url)
                    .setShareImage(new ShareApi.ShareImage(this, bitmap));
            /************************* ShareApi ******************************/
            ShareApi.ShareContent sd2 = new ShareApi.ShareContent()
                    .setShareText("万年历 " + shareText + " 更多星座信息，请点击：")
                    .setShareUrl(url)
                    .setShareImage(new ShareApi.ShareImage(this, bitmap));
            /************************ ShareApi *******************************/
            ShareApi api = new ShareApi(this);
            // sd2 is the default content: the app name is put in front of the text and a closing
            // prompt comes before the link. The four listed targets get sc instead, which carries
            // the title as a separate field.
            api.setShareContent(sd2).addShareContent(ShareApi.WEIXIN, sc)
                    .addShareContent(ShareApi.QQ, sc).addShareContent(ShareApi.QZONE, sc).addShareContent(ShareApi.WEIXIN_CIRCLE, sc);
            api.perform();
        }
    }

}
