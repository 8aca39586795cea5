/*
 * Shows a weather screen for one city. It reads the saved city code, requests weather through
 * WeatherLoader with a callback bound to this activity, and then showWeather fills the curve,
 * hourly, daily, index and sunrise views and picks a background. A bottom panel with a city picker
 * lets the user change city: onCityPicked saves the choice to the card preferences and calls
 * refresh. Ads arrive through the overridden AdSourceConfig callbacks and are placed into
 * separator lines, tagged by slot index so they can later be replaced or removed. The share button
 * builds a text summary, a link and a screenshot from weatherData, while the loading and retry
 * layers, the city code and name, and the shared calendar are state that these paths read and
 * change.
 */
package com.solnevik.wnl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.WActivity;
import com.solnevik.ad.AdData;
import com.solnevik.ad.AdManager;
import com.solnevik.ad.AdSlotConfig;
import com.solnevik.ad.base.AdSourceConfig;
import com.solnevik.ad.config.AdRequest;
import com.solnevik.common.AppContext;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.common.event.AppEvents;
import com.solnevik.common.preferences.PreferenceStore;
import com.solnevik.common.share.ShareApi;
import com.solnevik.common.url.UrlUtils;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.util.ScreenShots;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.ui.widget.picker.CityPickerView;
import com.solnevik.wnl.weather.view.WeatherAdAdapter;
import com.solnevik.wnl.weather.view.WeatherDeviceLine;
import com.solnevik.wnl.weather.view.WeatherForecastForDay;
import com.solnevik.wnl.weather.view.WeatherForecastForHour;
import com.solnevik.wnl.weather.view.WeatherForecastView;
import com.solnevik.wnl.weather.view.WeatherImageView;
import com.solnevik.wnl.weather.view.WeatherCodes;
import com.solnevik.wnl.weather.view.WeatherImages;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherBundle;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult;
import com.solnevik.wnl.weather.view.WeatherLoader;
import com.solnevik.wnl.weather.view.WeatherScrollView;
import com.solnevik.wnl.weather.view.WeatherSunRiseView;
import com.solnevik.wnl.weather.view.WeatherUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:天气页面
 */
public class WeatherNativeActivity extends WActivity implements View.OnClickListener, AdSourceConfig {
    /**
     * Static and shared by every instance; share() uses it to put today's date in year-month-day
     * form at the front of the share text.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    private FrameLayout contentFrame; // 内容的根布局器
    private LinearLayout settingLayout; // 设置界面
    /**
     * Package-private. share() builds its text only while this holds data, and does nothing when
     * it is null.
     */
    WeatherBundle weatherData;

    /**
     * Static, so the 800 ms throttle in canClickNavBtn spans every instance of this activity.
     * Because it starts at 0, the first click always gets through.
     */
    private static long lastClickTime = 0; // 防止点击过快

    private ImageView backButton; // 标题栏返回按钮
    private ImageView shareButton; // 标题栏分享按钮
    private LinearLayout cityCheckLayout; // 顶部切换城市按钮

    private TextView titleView; // 顶部显示城市
    private RelativeLayout backgroundLayout; // 整个界面的背景
    private WeatherImageView weatherBackView; // 天气动画背景
    private WeatherScrollView contentScrollView;
    private LinearLayout contentRootLayout; // 根布局器，包含天气内容，广告添加到其中的分隔线里
    /**
     * refresh shows this layer through setLoading(false), and showWeather hides it through
     * setLoading(true).
     */
    private FrameLayout loadingLayer;
    private FrameLayout retryLayout;
    /**
     * Tapping this layout reaches onClick, which calls refresh to try the request again.
     */
    private LinearLayout failLayout;
    private FrameLayout rootLayout;
    private HorizontalScrollView hourScrollView; // 逐小时天气图表
    private WeatherForecastView forecastView; // 天气预报折现图布局
    private WeatherForecastForHour forecastHourView; // 逐小时天气
    private WeatherForecastForDay forecastDayView; // 逐日天气
    WeatherSunRiseView sunRiseView; // 日出日落布局

    private AlphaAnimation fadeInAnim;

    private Animation showAnim; // 纵向展开的动画
    private Animation hideAnim; // 纵向收起的动画

    private View animationView; // 获取城市选择框中平滑上滑的View
    private CityPickerView cityPicker; // 城市选择联级菜单

    /**
     * onCreate replaces this default with the saved value in loadCity, and that value may be
     * empty. Whether the code starts with "A" decides if hourly weather is shown.
     */
    private String cityCode = "101040100"; // 城市的cityCode
    private String cityName; // 当前城市名称
    /**
     * showWeather and updateBackground set its time before reading the hour from it.
     */
    private CalendarBuilder calendar; // 用于计算当前时间
    /**
     * Holds the key card_weather_city_code. loadCity reads it and onCityPicked writes it.
     */
    private PreferenceStore cardConfig; // 缓存桌面天气卡片的城市信息
    /**
     * Built with this activity, which implements AdSourceConfig, and a WeatherAdAdapter. loadAd
     * asks it for the online slot configuration.
     */
    private AdSlotConfig adLoader;

    /**
     * onCreate loads it and gives it a linear interpolator, so it turns at a constant speed.
     */
    private Animation rotateAnim = null; // 旋转动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_native_activity);
        settingLayout = (LinearLayout) findViewById(R.id.setting_view);
        contentFrame = (FrameLayout) findViewById(R.id.content);
        // Both layouts are inflated into their containers before initViews, because initViews
        // looks up views such as the city picker and the scroll view that live inside them.
        getLayoutInflater().inflate(R.layout.weather_setting, settingLayout);
        getLayoutInflater().inflate(R.layout.weather_activity_content, contentFrame);
        rotateAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate_animation);
        rotateAnim.setInterpolator(new LinearInterpolator());
        cardConfig = AppContext.getCardConfig();
        // adLoader is created before initViews, but ads are only requested at the end of onCreate.
        adLoader = new AdSlotConfig(this, this, new WeatherAdAdapter(this));
        initViews();
        // 导航栏高度
        int contentPadding = ViewUtils.getAllScreenHeight(this)
                - ViewUtils.getDisplayMetrics(WeatherNativeActivity.this).heightPixels;
        // The extra bottom padding is the full screen height minus the usable display height, for
        // example 2340 − 2214 = 126 px, which keeps the last content from sitting under the
        // navigation bar. This step needs initViews to have run first, because that is where
        // contentRootLayout is assigned.
        contentRootLayout
                .setPadding(contentRootLayout.getPaddingLeft(), contentRootLayout.getPaddingTop(),
                        contentRootLayout.getPaddingRight(), contentPadding + contentRootLayout.getPaddingBottom());
        // loadCity must run before refresh so the first request uses the saved city code. The
        // calendar is also created before refresh, since showWeather reads it.
        loadCity();
        calendar = CalendarBuilder.create();
        refresh();
        // Ads are requested last, after the content and its separator lines exist, because
        // attachAdToLine looks those lines up inside contentRootLayout.
        loadAd();
    }

    /**
     * Looks up every view and sends the panel buttons and the back, city, share and fail taps to
     * onClick. It also builds the animations that are reused later.
     */
    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.root);
        backButton = (ImageView) findViewById(R.id.back);
        shareButton = (ImageView) findViewById(R.id.share);
        cityCheckLayout = (LinearLayout) findViewById(R.id.city_check);
        titleView = (TextView) findViewById(R.id.title);
        backgroundLayout = (RelativeLayout) findViewById(R.id.background);
        weatherBackView = (WeatherImageView) findViewById(R.id.weather_back_iv);
        contentScrollView = (WeatherScrollView) findViewById(R.id.content_root);
        contentRootLayout = (LinearLayout) findViewById(R.id.content_root_li);
        loadingLayer = (FrameLayout) findViewById(R.id.loading_layer);
        retryLayout = (FrameLayout) findViewById(R.id.retry_layout);
        failLayout = (LinearLayout) findViewById(R.id.fail_layout);
        forecastView = (WeatherForecastView) findViewById(R.id.forecast_view);
        forecastHourView = (WeatherForecastForHour) findViewById(R.id.forecast_hour);
        hourScrollView = (HorizontalScrollView) findViewById(R.id.forecast_hour_root);
        forecastDayView = (WeatherForecastForDay) findViewById(R.id.forecast_day);
        sunRiseView = (WeatherSunRiseView) findViewById(R.id.sun_riseview);
        // Searched only inside settingLayout, where the weather_setting layout was inflated.
        animationView = settingLayout.findViewById(R.id.animation_view);
        cityPicker = (CityPickerView) findViewById(R.id.citypicker);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cityCheckLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        failLayout.setOnClickListener(this);
        // Must follow the lookups, because the listener is set on contentScrollView.
        setupScrollListener();

        // A 500 ms fade-in that showWeather plays on the whole scroll view each time it binds
        // data.
        fadeInAnim = new AlphaAnimation(0f, 1f);
        fadeInAnim.setInterpolator(new AccelerateInterpolator());
        fadeInAnim.setDuration(500);

        // These scale only on the Y axis: hideAnim collapses from full height to zero and showAnim
        // grows from zero, each over 100 ms.
        hideAnim = new ScaleAnimation(1, 1, 1, 0);
        hideAnim.setDuration(100);
        showAnim = new ScaleAnimation(1, 1, 0, 1);
        showAnim.setDuration(100);
    }

    private void loadCity() {
        cityCode = cardConfig.getStringValue("card_weather_city_code", "");
        // When the saved code is empty or unknown, the default name becomes the title as
        // placeholder text. The picker is set to the same code so it opens on the saved city.
        cityName = LocationProvider.getInstance().getCityNameByCode(cityCode, "自动定位中");
        setTitle(cityName);
        cityPicker.restoreValue(cityCode);
    }

    private void loadAd() {
        adLoader.loadOnlineConfigAd("ad_nad_weather");
    }

    void showWeather(WeatherBundle data) {
        // The loading layer is hidden first, even when data is null. In that case the content
        // already shown stays as it was.
        setLoading(true);
        if (data != null) {
            contentRootLayout.setVisibility(View.VISIBLE);
            // resolveCity swaps an empty cityCode for the located code and updates the title.
            resolveCity(cityCode);
            calendar.setTimeInMillis(System.currentTimeMillis());
            // For codes starting with "A", the hourly chart, its separator and the index block are
            // hidden. showIndexes runs later and can show the index block again, so its decision
            // wins.
            if (cityCode.startsWith("A")) {
                // 以A开头的城市代码不展示逐小时天气
                setIndexVisible(true);
                findViewById(R.id.device_line2).setVisibility(View.GONE);
                hourScrollView.setVisibility(View.GONE);
            } else {
                setIndexVisible(false);
                findViewById(R.id.device_line2).setVisibility(View.VISIBLE);
                hourScrollView.setVisibility(View.VISIBLE);
                // The hourly view is bound only in the branch where it is visible.
                forecastHourView.bindData(data);
            }

            forecastView.bindData(data);
            // 显示逐日天气
            forecastDayView.bindData(data);

            showIndexes(data);
            sunRiseView.bindData(data);

            // The background is chosen after all views are bound, and the fade-in starts last so
            // the whole filled screen appears together.
            updateBackground(data);
            // 播放一个整体出现的动画
            contentScrollView.startAnimation(fadeInAnim);
        }
    }


    private void updateBackground(WeatherBundle data) {
        // The data's build time is kept only when data.isAbroad is true; otherwise the next line
        // replaces it with the device's current time. Either way, only the hour is compared with
        // the sunrise and sunset hours.
        calendar.setTimeInMillis(data.weather.data.buildTime.getTimeInMillis());

        if (!data.isAbroad) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        boolean isDay = WeatherUtil.isDay(calendar.getHour(),
                data.weather.data.sun.sunriseTime.getHours(),
                data.weather.data.sun.sunsetTime.getHours());

        // By day, weather code 0 gets the fine-day color and every other code gets the rain-day
        // color. At night one color is used whatever the code.
        if (isDay) {
            if (data.weather.data.curr.weatherCode == 0) {
                // 晴天
                backgroundLayout.setBackgroundColor(getResources().getColor(
                        R.color.weather_fine_day));
            } else {
                // 雨天
                backgroundLayout.setBackgroundColor(getResources().getColor(
                        R.color.weather_rain_day));
            }
        } else {
            backgroundLayout.setBackgroundColor(getResources().getColor(
                    R.color.weather_night));

        }
        // The animated backdrop gets the same weather code and day flag that chose the color.
        weatherBackView.setWeatherType(data.weather.data.curr.weatherCode, isDay);
    }


    private void showIndexes(WeatherBundle data) {
        // Nothing happens when dress or its msg is missing. The index block then stays as
        // showWeather left it.
        if (data != null && data.dress != null && data.dress.msg != null) {
            View limitView = findViewById(R.id.index_icon4);
            // A null dressing hides the whole index block, flu and sport entries included.
            // Otherwise all three entries are filled.
            if (data.dress.msg.dressing == null) {
                setIndexVisible(true);
            } else {
                setIndexVisible(false);
                setDressIndex(data, R.id.index_icon1, "穿衣", 0);
                setDressIndex(data, R.id.index_icon2, "感冒", 1);
                setDressIndex(data, R.id.index_icon3, "运动", 2);
            }
            // The limit entry uses INVISIBLE rather than GONE, so the fourth slot keeps its space
            // in the row when there is no restriction result.
            if (data.weather.data.limit.hasResult) {
                limitView.setVisibility(View.VISIBLE);
                setLimitIndex(data.weather, R.id.index_icon4, "限行");
            } else {
                limitView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setLimitIndex(WeatherResult data, int id, String indexTips) {
        View view = findViewById(id);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView contentText = (TextView) view.findViewById(R.id.content);
        TextView indexName = (TextView) view.findViewById(R.id.index_type);
        indexName.setText(indexTips);
        StringBuilder numsBuffer = new StringBuilder();
        // Each restricted digit is followed by the ideographic comma, and the last one is then
        // deleted. For {3, 8} the buffer goes from "3、8、" to "3、8", and the text is shown after
        // the tail-number prefix.
        for (int i = 0; i < data.data.limit.limitNum.length; i++) {
            numsBuffer.append(data.data.limit.limitNum[i]);
            numsBuffer.append("、");
        }
        numsBuffer.delete(numsBuffer.length() - 1, numsBuffer.length());
        contentText.setText("尾号" + numsBuffer.toString());
        icon.setImageResource(R.drawable.qcxx_icon);
        // Tapping the entry hands landUrl to a CarRestrictionClickListener.
        bindLandClick(view, data.data.limit.landUrl);
    }

    private void setDressIndex(WeatherBundle data, int id, String indexTips, int index) {
        View view = findViewById(id);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView contentText = (TextView) view.findViewById(R.id.content);
        TextView indexName = (TextView) view.findViewById(R.id.index_type);
        indexName.setText(indexTips);
        String content;
        // Index 0 reads dressing, 1 reads flu, and any other value reads sport. The icon below
        // follows the same choice.
        if (index == 0) {
            content = data.dress.msg.dressing.brief;
        } else if (index == 1) {
            content = data.dress.msg.flu.brief;
        } else {
            content = data.dress.msg.sport.brief;
        }
        contentText.setText(content);
        int icon_res = index == 0 ? R.drawable.cyzs_icon
                : index == 1 ? R.drawable.gmzs_icon : R.drawable.ydzs_icon;
        icon.setImageResource(icon_res);
        // All three entries share one detailUrl; the listener also receives the index to tell them
        // apart.
        bindIndexClick(view, data.dress.msg.detailUrl, index);
    }

    private void setIndexVisible(boolean empty) {
        if (empty) {
            findViewById(R.id.index_root).setVisibility(View.GONE);
            findViewById(R.id.device_line3).setVisibility(View.GONE);
        } else {
            findViewById(R.id.index_root).setVisibility(View.VISIBLE);
            findViewById(R.id.device_line3).setVisibility(View.VISIBLE);
        }
    }

    private void bindIndexClick(View view, String url, int index) {
        view.setOnClickListener(new LifeIndexClickListener(this, url, index));
    }

    void openPage(WActivity activity, String url, String title, boolean share) {
        // Opens url through a default BaikeRequest built for the given activity.
        BaikeRequest request = BaikeRequest.createDefault(activity, url);
        request.open();
    }

    private void bindLandClick(View view, String landUrl) {
        view.setOnClickListener(new CarRestrictionClickListener(this, landUrl));
    }

    private void loadWeather(String cityCode) {
        // Requests weather for the given code and passes a WeatherLoadCallback bound to this
        // activity.
        WeatherLoader.getWeatherByCode(cityCode, new WeatherLoadCallback(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Cancel and a tap on the panel backdrop both toggle the panel. Complete applies the
        // picked city first and then toggles.
        case R.id.cancel:
            toggleCityPicker();
            break;
        case R.id.back:
            finish();
            break;
        case R.id.city_check:
            showSettingPanel();
            break;
        case R.id.share:
            share();
            break;
        case R.id.fail_layout:
            refresh();
            break;
        case R.id.setting_view:
            toggleCityPicker();
            break;
        case R.id.complete:
            onCityPicked(cityPicker.getCurrentCity());
            toggleCityPicker();
            break;
        default:
            break;
        }
    }

    // 防止点击过快
    public static synchronized boolean canClickNavBtn() {
        // Example: last accepted click at 10,000 ms and now 10,500 ms gives a difference of 500,
        // which is not over 800, so the click is rejected and the timestamp is left alone. At
        // 10,900 ms the difference is 900, so the click is accepted and becomes the new last
        // click. Math.abs also accepts a click if the clock has moved far backwards.
        boolean canClick = Math.abs(lastClickTime - System.currentTimeMillis()) > 800;
        if (canClick) {
            lastClickTime = System.currentTimeMillis();
        }
        return canClick;
    }

    /**
     * The placeholders are filled in order: city name, temperature range, weather description,
     * wind direction, humidity, PM2.5 and AQI grade.
     */
    final String jsonTemplate = "{\"city\":\"%s\",\"windDirection\":\"%s\",\"tq\":\"%s\",\"fx\":\"%s\",\"sd\":\"%s\",\"zs\":\"%s\",\"desc\":\"%s\"}";

    private void share() {
        // Share runs only when the throttle allows and weatherData is present.
        if (canClickNavBtn()) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("FVISION", "15");
            if (weatherData != null) {
                String desc;
                String desc1;
                String desc2;
                String desc3;
                String desc4;
                String desc5;
                String desc6;
                desc = cityName;
                // An empty city name or AQI grade is replaced by a fallback word, so the JSON and
                // the text never show a blank.
                desc1 = TextUtils.isEmpty(desc) ? "未知" : desc;
                desc = weatherData.weather.data.aqi.grade;
                desc2 = TextUtils.isEmpty(desc) ? "无" : desc;
                desc3 = weatherData.weather.data.curr.minTemp + "°C~"
                        + weatherData.weather.data.curr.maxTemp + "°C";
                desc4 = WeatherCodes.getDescNameByCode(weatherData.weather.data.curr.weatherCode);
                desc5 = weatherData.weather.data.curr.humidity + "";
                desc6 = weatherData.weather.data.aqi.pm25;
                desc = String.format(jsonTemplate, desc1,
                        desc3,
                        desc4,
                        weatherData.weather.data.curr.windDirection,
                        desc5,
                        desc6,
                        desc2);
                try {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // expected to run. If it did, desc would keep the raw JSON.
                    desc = URLEncoder.encode(desc, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                param.put("DATA", desc);
                param.put("CITYID", cityCode);

                String url = UrlUtils.parseUrl(
                                "http://www.calendar-app.example/products.html?f=[FVISION]&date=[NDATE]&p=a&cityid=[CITYID]",
                                param);
                // An empty result from UrlUtils.parseUrl falls back to the bare products page.
                if (TextUtils.isEmpty(url)) {
                    url = "http://www.calendar-app.example/products.html";
                }
                String zs = weatherData.weather.data.aqi.index;
                // With index "75", zs becomes the air-index label plus 75, a comma and the grade.
                // With no index, zs is empty and the whole clause is left out below.
                zs = TextUtils.isEmpty(zs) ? "" : "空气指数" + zs + "，" + desc2;
                desc = dateFormat.format(new Date(CalendarDate.getInstance().getTimeInMillis()))
                            + desc1 + "，" + desc3 + "，" +
                            desc4 + "，" +
                            weatherData.weather.data.curr.windDirection + "，" +
                            "湿度" +
                            (TextUtils.isEmpty(desc5) ? "-" : desc5 + "%") +
                            (TextUtils.isEmpty(zs) ? "" : "，" + zs);
                // Collapses a doubled separator. For example, an empty wind direction gives
                // "…，，湿度…", which becomes a single comma.
                desc = desc.replace("，，", "，");
                // The share carries the text, a fixed title, the link and a screenshot of the
                // current screen.
                ShareApi.with(this)
                        .withShareText(desc)
                        .withShareTitle("万年历")
                        .withShareUrl(url)
                        .withShareImage(new ShareApi.ShareImage(this, ScreenShots.shotScreen(this)))
                        .perform();
            }
        }
    }

    private void onCityPicked(LocationProvider.CityInfo cityInfo) {
        if (cityInfo == null) { return; }
        // The new code is saved before the comparison, so picking the same city again returns
        // early and nothing is refreshed.
        String oldCode = cardConfig.getStringValue("card_weather_city_code", "");
        // 将选中的city的cityCode 重新赋予到card_weather_city_code中
        cardConfig.putString("card_weather_city_code", cityInfo.cityCode).save();
        // 选择的城市没有改变，则不更新天气
        if (cityInfo.cityCode.equals(oldCode)) { return; }
        // 选定城市代码为空，则查询定位代码
        if (cityInfo.cityCode.equals("")) {
            LocationProvider provide = LocationProvider.getInstance();
            String locationName = provide.getLocationCode("");
            if (!locationName.isEmpty()) {
                cityCode = locationName;
            } else {
                // 使用原始城市cityCode的旧的code
                cityCode = oldCode;
            }
        } else {
            cityCode = cityInfo.cityCode;
            cityName = cityInfo.cityName;
        }
        // If the code is still empty, nothing is refreshed and the title stays as it was.
        if (!cityCode.isEmpty()) {
            resolveCity(cityCode);
            refresh();
            // The picker is made clickable again whenever a real code was applied.
            if (!cityPicker.isClickable()) {
                cityPicker.setClickable(true);
            }
        }
    }

    private void resolveCity(String cityCode) {
        // The parameter shadows the field. An empty value falls back to the located code from
        // getLocationCode(), and an unknown code leaves the title empty.
        if (cityCode.isEmpty()) {
            this.cityCode = LocationProvider.getInstance().getLocationCode();
        } else {
            this.cityCode = cityCode;
        }
        this.cityName = LocationProvider.getInstance().getCityNameByCode(this.cityCode, "");
        setTitle(cityName);
    }

    private void setupScrollListener() {
        contentScrollView.setOnScrollTobottomListener(new ScrollBottomListener(this));
    }

    private void setTitle(String name) {
        titleView.setText(name);
    }

    private void refresh() {
        // Per setLoading's inverted flag, false shows the loading layer. The retry layer is hidden
        // before the new request starts.
        setLoading(false);
        setRetryVisible(false);
        loadWeather(cityCode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends a WeatherEvent every time the activity stops, including when it is left with the
        // back button.
        new AppEvents.WeatherEvent().send();
    }

    /**
     * @param isShown  为true时隐藏加载层，否则显示加载层
     */
    void setLoading(boolean isShown) {
        if (isShown) {
            if (loadingLayer.getVisibility() == View.VISIBLE) {
                loadingLayer.setVisibility(View.INVISIBLE);
            }
        } else {
            if (loadingLayer.getVisibility() != View.VISIBLE) {
                loadingLayer.setVisibility(View.VISIBLE);
            }
        }
    }

    void setRetryVisible(boolean isShown) {
        // true makes the retry layer VISIBLE and false makes it INVISIBLE. Visibility is only set
        // when it differs from the current state.
        if (isShown) {
            if (retryLayout.getVisibility() != View.VISIBLE) {
                retryLayout.setVisibility(View.VISIBLE);
            }
        }
        if (!isShown) {
            if (retryLayout.getVisibility() != View.INVISIBLE) {
                retryLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void toggleCityPicker() {
        toggleSettingPanel();
    }

    private void showSettingPanel() {
        toggleSettingPanel();
    }

    private void toggleSettingPanel() {
        // Running animations are cleared first, so a quick second tap does not stack a new
        // animation on top of an unfinished one.
        settingLayout.clearAnimation();
        animationView.clearAnimation();
        // The panel opens only from INVISIBLE. Any other state, VISIBLE or GONE, takes the closing
        // branch, which leaves it INVISIBLE.
        if (settingLayout.getVisibility() == View.INVISIBLE) {
            settingLayout.setVisibility(View.VISIBLE);
            Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            settingLayout.startAnimation(fadeInAnimation);
            // 从底部滑入
            Animation slideBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
            animationView.startAnimation(slideBottom);
            if (cityPicker != null) {
            }
        } else {
            settingLayout.setVisibility(View.INVISIBLE);
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            settingLayout.startAnimation(fadeOutAnimation);
            // 向底部滑出
            Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
            animationView.startAnimation(slideOut);
        }

    }

    @Override
    public void onAdViewSuccess(AdRequest request, View adView) {
        // The close tag is keyed by the slot's start index, so a slot the user has closed is
        // skipped on every later load.
        if (!AdManager.hasCloseTag("weather_ad" + request.startIndex)) {
            // If a line already carries this slot's tag, its ad is replaced in place instead of a
            // second one being added.
            View addView = contentRootLayout.findViewWithTag("ad_view_" + request.startIndex);
            if (addView != null && addView instanceof WeatherDeviceLine) {
                ((WeatherDeviceLine) addView).replaceAd(adView);
            } else {
                addAdToLine(request.startIndex, adView, request);
            }
        }
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public boolean onAdDataSuccess(AdRequest request, List<AdData> adDataList) {
        return false;
    }


    @Override
    public void handleCloseAd(AdRequest request) {
        // Removes the ad view and records the close tag, so onAdViewSuccess ignores this slot from
        // then on.
        removeAdFromLine(request);
        AdManager.putCloseTag("weather_ad" + request.startIndex);
    }

    /**
     * 添加广告View到指定的布局，同时设置VIEW的TAG，这样便于先检查，再替换
     */
    private void  addAdToLine(int index, View adView, AdRequest adRequest) {
        if (adView != null) {
            switch (index) {
            case 1:
                attachAdToLine(adView, R.id.device_line1, adRequest );
                break;
            case 2:
                attachAdToLine(adView, R.id.device_line2, adRequest );
                break;
            case 3:
                attachAdToLine(adView, R.id.device_line3, adRequest );
                break;
            case 4:
                attachAdToLine(adView, R.id.device_line4, adRequest );
                break;
            case 5:
                attachAdToLine(adView, R.id.device_line4, adRequest );
                break;
            }
        }
    }

    /**
     * 将广告添加到指定的位置
     */
    private void attachAdToLine(View adView, int id, AdRequest adRequest) {
        // Only a visible line takes the ad. Slot 2 is dropped while the hourly chart's line is
        // hidden for "A" codes, and slot 3 while the index block is hidden. The tag is set only
        // when the ad is attached, so later tag lookups find only lines that hold an ad.
        WeatherDeviceLine line = (WeatherDeviceLine)contentRootLayout.findViewById(id);
        if (line != null && line.getVisibility() == View.VISIBLE) {
            line.addAdView(adView);
            line.setTag("ad_view_" + adRequest.startIndex);
        }
    }



    /**
     * 在指定的Line当中移除广告
     */
    private WeatherDeviceLine removeAdFromLine(AdRequest adRequest) {
        // Returns the line whose ad was removed, or null when no line carries this slot's tag.
        View addView = contentRootLayout.findViewWithTag("ad_view_" + adRequest.startIndex);
        if (addView != null && addView instanceof WeatherDeviceLine) {
            ((WeatherDeviceLine) addView).reMoveAdView();
            return (WeatherDeviceLine) addView;
        }
        return null;
    }

    /**
     * Cached weather bitmaps are recycled before the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        // 回收缓存的天气图片
        recycleBitmap();
        super.onDestroy();
    }

    public void recycleBitmap() {
        // Every bitmap in WeatherImages' static cache is recycled and then the cache is cleared,
        // so nothing cached survives this activity's destruction.
        if (WeatherImages.BitmapCache != null) {
            Iterator<Map.Entry<String, Bitmap>>  items = WeatherImages.BitmapCache.entrySet().iterator();
            while (items.hasNext()) {
                Map.Entry<String, Bitmap> entry = items.next();
                // Null values and bitmaps that were already recycled are skipped.
                if (entry.getValue() != null && !entry.getValue().isRecycled()) {
                    entry.getValue().recycle();
                }
            }
            WeatherImages.BitmapCache.clear();
        }

    }
}
