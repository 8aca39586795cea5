/*
 * Drives one splash ad screen. loadSplash reads the online config for the tag and picks a platform
 * by weight. It then either hands off to that platform's SDK splash (style 3) or requests a native
 * ad and renders it itself. A 3000 ms timeout starts before the request, and a loaded image
 * replaces it with the configured delay. A timeout, a skip, a failure or an empty config calls the
 * callback's handleExit. Rendering is posted to the UI executor and only happens while the
 * controller is active. timedOut and adLoaded are read by the image listeners in this package.
 */
package com.solnevik.ad;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.solnevik.ad.base.NativeAdListener;
import com.solnevik.ad.base.SplashCallback;
import com.solnevik.ad.config.AdRequest;
import com.solnevik.ad.widget.GDTSplashAdView;
import com.solnevik.admodule.R;
import com.solnevik.common.Analytics;
import com.solnevik.common.image.transform.FitCenterTransform;
import com.solnevik.common.image.transform.RoundedBorderTransform;
import com.solnevik.common.preferences.OnlineConfigManager;
import com.solnevik.core.util.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashAdController implements NativeAdListener {
    /**
     * This is static, so the 30-second gap applies across every controller in the process.
     */
    private static long lastSplashTime = 0;
    public boolean active = true;
    /**
     * exitOnTimeout sets this so that image callbacks arriving later do not show the ad.
     */
    boolean timedOut = false;
    /**
     * This only decides whether exitOnTimeout logs a timeout event.
     */
    boolean adLoaded = false;
    JSONObject splashConfig;
    SplashCallback callback;
    private LayoutInflater inflater = null;
    private Handler handler = null;
    /**
     * A single runnable instance, so removeCallbacks can cancel exactly the pending timeout.
     */
    private final Runnable timeoutTask = new SplashTimeoutRunnable(this);
    private String adTag;
    private Activity activity;

    public SplashAdController(@NonNull Activity activity,
                              @NonNull String adTag,
                              @NonNull SplashCallback callback) {
        if (callback == null || activity == null)
            return;
        handler = new Handler();
        inflater = LayoutInflater.from(activity);
        this.adTag = adTag;
        this.activity = activity;
        this.callback = callback;
    }

    private void fetchAndLoad(@NonNull Activity activity, @NonNull String tag, boolean checkTime) {
        timedOut = false;
        // Math.abs keeps the gap non-negative if the clock moved backwards. Example: a last splash
        // 12 s ago gives interval 12, which exits here when checkTime is true.
        long interval = Math.abs(System.currentTimeMillis() - lastSplashTime) / 1000;
        if (interval < 30 && checkTime) { //30秒内不请求广告
            exitOnTimeout();
            return;
        }
        // The timestamp is taken before the config is read, so even an attempt that fails starts a
        // new 30-second window.
        lastSplashTime = System.currentTimeMillis();
        // This is the safety net: if nothing renders within 3000 ms, the timeout runnable exits
        // the splash.
        scheduleTimeout(3000);
        JSONObject adcJson = OnlineConfigManager.getInstance().getConfigParamsAsJSONObject(activity, tag);
        if (adcJson == null || adcJson.isEmpty()) {
            // The pending timeout is cancelled before exiting, so this path does not call
            // handleExit a second time.
            handler.removeCallbacks(timeoutTask);
            callback.handleExit();
            return;
        }
        loadFromConfig(adcJson);
    }

    private void loadFromConfig(JSONObject adcJson) {
        //根据权重产生平台
        JSONObject config = selectWeightedPlatform(adcJson);
        if (config == null || config.isEmpty()) {
            handler.removeCallbacks(timeoutTask);
            callback.handleExit();
            return;
        } else {
            splashConfig = config;
        }
        if (splashConfig != null && splashConfig.getIntValue("style") == 3) {
            // Style 3 hands the splash to the platform's own SDK splash and cancels this
            // controller's timeout. If the callback has no ad group, nothing is loaded and the
            // 3000 ms timeout still ends the splash.
            if (callback != null && callback.getAdGroup() != null) {
                handler.removeCallbacks(timeoutTask);
                AdManager.getMgr().
                        loadSplashAd(activity, splashConfig.getString("name"), splashConfig.getString("key"), callback);
            }
        } else {
            // delay is read as a float and truncated for the request, so 4.7 becomes 4.
            AdRequest adReq = AdRequest.obtainAdRequest(splashConfig.getString("name"),
                    splashConfig.getString("key"), (int) splashConfig.getFloatValue("delay"));
            Analytics.onEvent("adc.splash.req", null);
            AdManager.getMgr().loadAdByRequest(activity, adReq, this);
        }
    }

    /**
     * Maps the config tp value to a GDT view style. tp 7 picks 0, 1 or 2 at random, tp 1 gives 0,
     * tp 2 gives 1, and any other value gives 2, so the initial 1 is always replaced.
     */
    private int resolveStyleType(int tp) {
        int style = 1;
        if (tp == 7) {
            style = new Random().nextInt(3);
        } else if (tp == 1) {
            style = 0;
        } else if (tp == 2) {
            style = 1;
        } else {
            style = 2;
        }
        return style;
    }

    public void onStart() {
        active = true;
    }

    public void loadSplash(boolean checkTime) {
        active = true;
        fetchAndLoad(activity, adTag, checkTime);
    }

    public void onStop() {
        active = false;
    }

    private JSONObject selectWeightedPlatform(JSONObject adc) {
        JSONArray pArray = adc.getJSONArray("poslist");
        if (pArray == null) return null;

        List<JSONObject> vArray = new ArrayList<>();
        // Unsupported platforms are filtered out before weighting, so their share of 100 falls
        // into the range where nothing is chosen.
        for (int i = 0; i < pArray.size(); i++) {
            JSONObject item = pArray.getJSONObject(i);
            if (item == null || item.isEmpty()) continue;
            String platform = item.getString("name");
            if (AdManager.getMgr().supportAdPlatform(platform)) {
                vArray.add(item);
            }
        }
        // rand is in 1..100. Items are walked in order, adding up p. Example: weights 30 and 50
        // with rand 65 give sums 30 and then 80, so the second item is chosen. If the supported
        // weights total less than rand, null is returned and the caller exits.
        int rand = new Random().nextInt(100) + 1;
        int sum = 0;
        for (JSONObject item : vArray) {
            sum += item.getIntValue("p");
            if (sum >= rand) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onNativeAdLoadSuccess(AdRequest adRequest, List<AdData> data) {
        // An empty list goes through the failure path so that the splash exits.
        if (data == null || data.isEmpty()) {
            onNativeAdLoadFailed(adRequest, "empty result", null); //空结果回调失败
            return;
        }
        adLoaded = true;
        Analytics.onEvent("adc.splash.reqS", null);
        // Only the first ad in the list is rendered.
        scheduleRender(data.get(0));
    }

    private void scheduleRender(AdData adData) {
        // Rendering touches views, so it runs as a Bolts task on the UI executor.
        bolts.Task.call(new SplashRenderTask(this, adData), TaskExecutors.UI);
    }


    void renderNormalSplash(AdData adData) {
        // The view is inflated without a parent. The callback attaches it below.
        View view = inflater.inflate(R.layout.ad_splash_fullscreen, null, false);
        if (view == null) {
            callback.handleExit();
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.splash_image);
        final View skipView = view.findViewById(R.id.splash_skip);
        // The skip button stays invisible until the image listener shows it after a successful
        // load.
        skipView.setVisibility(View.INVISIBLE);
        skipView.setOnClickListener(new NormalSplashSkipListener(this));
        // The view is attached before the image loads. A slow or failed load is covered only by
        // the pending timeout.
        attachView(view);
        Glide.with(activity)
                .load(adData.getImgUrl()).centerCrop()
                .listener(new NormalSplashImageListener(this, skipView, adData, imageView)).into(imageView);
    }

    private void attachView(View view) {
        if (callback != null) {
            callback.attachSplashAdView(view);
        }
    }

    private void scheduleTimeout(int ms) {
        // Removing first means each call replaces the pending timeout rather than adding a second
        // one.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, ms);
    }

    final void exitOnTimeout() {
        // The splash is marked as ended first, so image listeners that fire afterwards ignore
        // their result.
        timedOut = true;
        handler.removeCallbacks(timeoutTask);
        if (callback != null) {
            // A timeout event is logged only while no ad has been received.
            if (!adLoaded)
                Analytics.onEvent("adc.splash.timeout", null);
            callback.handleExit();
        }
    }

    final void renderGdtSplash(AdData adData) {
        View view = inflater.inflate(R.layout.ad_splash_native, null, false);
        final GDTSplashAdView gdtSplashAdView = (GDTSplashAdView) view.findViewById(R.id.splash_view);
        View skipView = view.findViewById(R.id.splash_skip);
        skipView.setOnClickListener(new GdtSplashSkipListener(this));
        int tp = splashConfig.getIntValue("tp");
        int style = resolveStyleType(tp);
        gdtSplashAdView.setStyle(style);
        gdtSplashAdView.titleView.setText(adData.getTitle());
        gdtSplashAdView.setAdType(adData.isAppDownload());
        // The whole view stays invisible until the GDT image listener reveals it, so an unloaded
        // frame is not shown.
        view.setVisibility(View.INVISIBLE);
        attachView(view);
        // Only style 1 passes a border size of 6 to RoundedBorderTransform. Other styles pass 0.
        int borderSize = style == 1 ? 6 : 0;
        Glide.with(activity)
                .load(adData.getImgUrl()).crossFade(200).transform(new FitCenterTransform(activity),
                new RoundedBorderTransform(activity, borderSize))
                .listener(new GdtSplashImageListener(this, skipView, view, adData, gdtSplashAdView)).into(new GdtSplashTarget(this, gdtSplashAdView.imageView, gdtSplashAdView));
    }

    final void scheduleConfiguredTimeout() {
        // delay is in seconds. Example: delay 5 gives 5000 ms, while a missing delay or a small
        // one such as 2 is raised to the 3000 ms floor.
        int delay = splashConfig != null ? splashConfig.getIntValue("delay") * 1000 : 3000;
        scheduleTimeout(Math.max(delay, 3000));
    }

    @Override
    public void onNativeAdLoadFailed(AdRequest adRequest, String reason, Throwable e) {
        // Logs a request failure and ends the splash at once.
        Analytics.onEvent("adc.splash.reqF", null);
        exitOnTimeout();
        adLoaded = true;
    }
}
