package com.solnevik.ad.base;

import android.view.View;

import com.solnevik.ad.AdData;
import com.solnevik.ad.config.AdRequest;

import java.util.List;

/**
 * The screen that shows a slot's ads (the weather screen, the home feed, the banner): it gets the
 * ads of each request, first as data and then, unless it took the data itself, as a view.
 */
public interface AdSourceConfig {

    /** The view made for the request's ads. */
    void onAdViewSuccess(AdRequest request, View adView);

    /** The ads of the request; true when the screen shows them itself and wants no view. */
    boolean onAdDataSuccess(AdRequest request, List<AdData> adDataList);

    void onAdFailed();

    /** The user closed the request's ad. */
    void handleCloseAd(AdRequest request);
}
