package com.solnevik.ad;

import android.app.Activity;
import android.view.View;

import com.solnevik.ad.base.AdSourceConfig;
import com.solnevik.ad.base.NativeAdListener;
import com.solnevik.ad.config.AdRequest;

import java.util.List;

/**
 * The ad slots of one screen: loads the requests of an online config key (or a given request) and
 * hands the ads to the screen, as data and then as the view its view manager makes.
 */
public class AdSlotConfig implements NativeAdListener {
    public final AdSourceConfig sourceConfig;
    private final Activity activity;
    private final AdViewManager viewManager;

    public AdSlotConfig(Activity activity, AdSourceConfig sourceConfig, AdViewManager viewManager) {
        this.activity = activity;
        this.sourceConfig = sourceConfig;
        this.viewManager = viewManager;
        viewManager.setListener(this);
    }

    /** Loads every enabled request of the online config key. */
    public void loadOnlineConfigAd(String key) {
        List<AdRequest> requests = AdManager.getMgr().getAdRequestListByConfigTag(key);
        if (requests == null) {
            return;
        }
        for (AdRequest request : requests) {
            if (request.cardEnabled) {
                loadNadByRequest(key, request);
            }
        }
    }

    public void loadNadByRequest(String key, AdRequest request) {
        request.key = key;
        AdManager.getMgr().loadAdByRequest(activity, request, this);
    }

    /** The request's view left the screen; its next ads get a new view. */
    public void onDetachFromUI(AdRequest request) {
        viewManager.clearHolder(request);
    }

    @Override
    public void onNativeAdLoadSuccess(AdRequest request, List<AdData> list) {
        if (sourceConfig.onAdDataSuccess(request, list)) {
            return;
        }
        View view = viewManager.obtainAdView(request, list);
        if (view != null) {
            sourceConfig.onAdViewSuccess(request, view);
        } else {
            sourceConfig.onAdFailed();
        }
    }

    @Override
    public void onNativeAdLoadFailed(AdRequest request, String msg, Throwable e) {
        sourceConfig.onAdFailed();
    }
}
