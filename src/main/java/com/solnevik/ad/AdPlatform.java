package com.solnevik.ad;

import android.app.Activity;

import com.solnevik.ad.base.NativeAdListener;
import com.solnevik.ad.base.SplashCallback;
import com.solnevik.ad.config.AdRequest;
import com.solnevik.ad.nativead.NativeAdLoader;

/**
 * An ad platform, registered in the manifest as meta-data {@code AD_MODULE.<name>} whose value is
 * the class name; the class needs a public no-arg constructor (see AdManager).
 */
public interface AdPlatform {

    /** The name the online config uses for this platform (matched upper-cased). */
    String getModuleName();

    /**
     * A loader for count ads of the request; key is the request's extras key that holds
     * "platform:id".
     */
    NativeAdLoader obtainNativeLoader(Activity activity, AdRequest request, String key, int count,
                                      NativeAdListener listener);

    /** The platform's own splash, drawn in callback.getAdGroup(); ends with callback.handleExit(). */
    void loadSDKSplash(Activity activity, String adId, SplashCallback callback);
}
