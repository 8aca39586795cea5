package com.solnevik.ad.base;

import com.solnevik.ad.AdData;
import com.solnevik.ad.config.AdRequest;

import java.util.List;

/**
 * Result of a native ad request, from a platform's loader or the dispatcher.
 */
public interface NativeAdListener {

    void onNativeAdLoadSuccess(AdRequest request, List<AdData> list);

    void onNativeAdLoadFailed(AdRequest request, String msg, Throwable e);
}
