/*
 * Process-wide singleton that maps upper-cased platform keys to AdPlatform objects built by
 * reflection from manifest meta-data, and routes splash and native ad requests to the matching
 * platform. initAdManager must run before getMgr, which throws otherwise. Every initAdManager call
 * rescans the manifest, and an entry with the same module name replaces the earlier one. Incoming
 * platform names are normalized before lookup. A separate static set of close tags lets callers
 * mark tags and query them until destory clears the set.
 */
package com.solnevik.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solnevik.ad.base.NativeAdListener;
import com.solnevik.ad.base.SplashCallback;
import com.solnevik.ad.config.AdConfigParser;
import com.solnevik.ad.config.AdRequest;
import com.solnevik.ad.nativead.NativeAdDispatcher;
import com.solnevik.ad.nativead.NativeAdLoader;
import com.solnevik.common.preferences.OnlineConfigManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdManager {
    private static AdManager instance;
    private static HashSet<String> closeTags = new HashSet<>();

    public static void initAdManager(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        // This runs even when the instance already exists, so repeated init calls register the
        // manifest platforms again into the same map.
        instance.loadPlatformsFromManifest();
    }

    public static AdManager getMgr() {
        if (instance == null)
            throw new IllegalArgumentException("You Must init YLADManager in your application oncreate method!");
        return instance;
    }

    private Context appContext;
    private HashMap<String, AdPlatform> platforms = new HashMap<String, AdPlatform>();

    public AdManager(Context context) {
        appContext = context;
    }

    private void loadPlatformsFromManifest() {
        try {
            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (ai == null)
                return;
            Bundle bundle = ai.metaData;
            if (bundle.isEmpty())
                return;
            Set<String> keys = bundle.keySet();
            if (keys == null || keys.isEmpty())
                return;
            for (String key : keys) {
                // Only meta-data keys with this prefix are read. Each value must be the fully
                // qualified name of an AdPlatform implementation.
                if (key.startsWith("AD_MODULE.")) {
                    registerPlatform(bundle.getString(key));
                }
            }
        } catch (Throwable throwable) {
            // Any failure during the scan is printed and ends the loop. Platforms registered
            // before the failure stay in the map.
            throwable.printStackTrace();
        }
    }

    private void registerPlatform(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        try {
            // The class needs an accessible no-arg constructor. A missing class, a failed cast or
            // a constructor error is caught below, and that platform is skipped.
            Class<?> cls = Class.forName(platform);
            AdPlatform adPlatform = (AdPlatform) cls.newInstance();
            // The stored key is the module name in upper case, which is the same form
            // normalizePlatformKey produces for lookups.
            platforms.put(adPlatform.getModuleName().toUpperCase(), adPlatform);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 是否支持广告平台
     */
    public boolean supportAdPlatform(String platform) {
        platform = normalizePlatformKey(platform);
        if (TextUtils.isEmpty(platform)) {
            return false;
        }
        return platforms.containsKey(platform);
    }

    /**
     * 根据在线参数key获得请求列表
     */
    public List<AdRequest> getAdRequestListByConfigTag(String onlineKey) {
        OnlineConfigManager onlineConfigManager = OnlineConfigManager.getInstance();
        String json = onlineConfigManager.getConfigParams(appContext, onlineKey);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // An empty stored value returns null above. Otherwise the caller gets whatever list the
        // parser yields for the JSON.
        List<AdRequest> list = AdConfigParser.decodeOnlineConfig(json);
        return list;
    }

    /**
     * 根据request对象发起请求
     */
    public void loadAdByRequest(Activity activity, AdRequest adRequest, NativeAdListener listener) {
        // Each call builds its own dispatcher, so nothing is shared here between separate
        // requests.
        NativeAdDispatcher nativeAdDispatcher = new NativeAdDispatcher(activity, adRequest, listener);
        nativeAdDispatcher.loadAd();
    }

    /**
     * 根据广告request对象获得广告加载器
     *
     * @return 创建失败返回null
     */
    public NativeAdLoader getNativeADLoader(Activity activity, AdRequest adRequest, String key, int strategy, NativeAdListener listener) {
        // The key selects the platform after normalization, and the same raw key is passed on to
        // the loader. Null means no registered platform matched.
        AdPlatform adPlatform = findPlatform(key);
        if (adPlatform != null) {
            return adPlatform.obtainNativeLoader(activity, adRequest, key, strategy, listener);
        }
        return null;
    }

    private AdPlatform findPlatform(String platform) {
        platform = normalizePlatformKey(platform);
        if (TextUtils.isEmpty(platform)) {
            return null;
        }
        return platforms.get(platform);
    }

    @NonNull
    private String normalizePlatformKey(String platform) {
        // Example: tid_splash is cut at the underscore to tid, mapped to GDT and upper-cased. _x
        // keeps its leading underscore because index 0 is not greater than 0, so it yields _X.
        int index = platform.indexOf("_");
        if (index > 0) {
            platform = platform.substring(0, index);
        }
        if ("TID".equalsIgnoreCase(platform)) {
            platform = "GDT";
        }
        return platform.toUpperCase();
    }

    /**
     * 加载启动广告
     */
    void loadSplashAd(Activity activity, String adKey, String adId, SplashCallback callback) {
        // supportAdPlatform returning true guarantees findPlatform finds a platform. Without a
        // match, the callback's exit path runs so the splash flow still ends.
        if (supportAdPlatform(adKey)) {
            AdPlatform adPlatform = findPlatform(adKey);
            adPlatform.loadSDKSplash(activity, adId, callback);
        } else if (callback != null)
            callback.handleExit();
    }

    public static void putCloseTag(String tag) {
        if (closeTags != null) {
            closeTags.add(tag);
        }
    }

    public static boolean hasCloseTag(String tag) {
        if (closeTags == null)
            return false;
        return closeTags.contains(tag);
    }

    /*移除所有标识*/
    public static void destory() {
        // This clears close tags only. Registered platforms and the singleton stay.
        if (closeTags != null)
            closeTags.clear();
    }

}
