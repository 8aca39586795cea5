package com.solnevik.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.solnevik.common.url.UrlUtils;

import java.util.HashMap;

/**
 * Builds the intent that shows a page in the app's web screen: the page's URL in the "url" extra,
 * a fixed title in "title" and each argument both as an extra and as the value of its placeholder
 * in the URL (filled by {@link UrlUtils} in {@link #getIntent()}; {@link #getRawIntent()} is the
 * wrapped intent itself, its URL as set). The screens are named by class name, as this package
 * does not see the app's.
 */
public class BaikeRequest {
    static final String WEB_ACTIVITY = "com.solnevik.wnl.WebActivity";
    static final String WEATHER_ACTIVITY = "com.solnevik.wnl.WebWeatherDetailActivity";
    static final String NATIVE_WEATHER_ACTIVITY = "com.solnevik.wnl.WeatherNativeActivity";
    static final String BAIKE_URL = "http://www.calendar.example/baike/index.html?keyword=[KEYWORD]&year=[YEAR]";
    static final String WEATHER_URL = "http://www.calendar.example/weather/index.html?cityid=[CITYID]";

    private final Context context;
    private final Intent intent;
    private final HashMap<String, String> args = new HashMap<>();

    private BaikeRequest(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    private static BaikeRequest create(Context context, String activity, String url) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, activity));
        return new BaikeRequest(context, intent).setUrl(url);
    }

    /** A page in the web screen. */
    public static BaikeRequest createDefault(Context context, String url) {
        return create(context, WEB_ACTIVITY, url);
    }

    /**
     * The weather of a city (the code also goes in "CITYID"): a city abroad (code "A...") in the
     * web weather screen, any other in the native one.
     */
    public static BaikeRequest createWeather(Context context, String cityCode) {
        return create(context, cityCode.startsWith("A") ? WEATHER_ACTIVITY : NATIVE_WEATHER_ACTIVITY, WEATHER_URL)
                .putArgs("CITYID", cityCode);
    }

    /** The encyclopedia page; its KEYWORD and YEAR come with putArgs. */
    public static BaikeRequest createBaike(Context context) {
        return create(context, WEB_ACTIVITY, BAIKE_URL);
    }

    /** Wraps an intent the screen was started with. */
    public static BaikeRequest fromIntent(Intent intent) {
        return new BaikeRequest(null, intent);
    }

    public BaikeRequest setUrl(String url) {
        intent.putExtra("url", url);
        return this;
    }

    public BaikeRequest putArgs(String name, String value) {
        args.put(name, value);
        intent.putExtra(name, value);
        return this;
    }

    /** A title the page's own title does not replace. */
    public BaikeRequest withFixTitle(String title) {
        intent.putExtra("title", title);
        return this;
    }

    /** A copy of the intent with the URL's placeholders filled. */
    public Intent getIntent() {
        Intent filled = new Intent(intent);
        String url = intent.getStringExtra("url");
        if (url != null) {
            filled.putExtra("url", UrlUtils.parseUrl(url, args));
        }
        return filled;
    }

    public Intent getRawIntent() {
        return intent;
    }

    public void open() {
        Intent filled = getIntent();
        if (!(context instanceof Activity)) {
            filled.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(filled);
    }
}
