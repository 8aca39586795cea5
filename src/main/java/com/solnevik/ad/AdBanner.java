package com.solnevik.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.ad.base.AdSourceConfig;
import com.solnevik.ad.config.AdRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The banner of a card: the ads of an online config key, shown in the card's container. It loads
 * once for each day the card shows; once the user closes it, it stays closed (AdManager's close
 * tag under the key).
 */
public class AdBanner implements AdSourceConfig {
    private final String key;
    private final ViewGroup container;
    private final AdSlotConfig slotConfig;
    private final List<AdRequest> shown = new ArrayList<>();
    private String loadedDay;

    public AdBanner(Activity activity, String key, ViewGroup container) {
        this.key = key;
        this.container = container;
        slotConfig = new AdSlotConfig(activity, this, new AdViewManager(activity));
    }

    public void loadBanner(Calendar date) {
        if (AdManager.hasCloseTag(key)) {
            container.setVisibility(View.GONE);
            return;
        }
        String day = date.get(Calendar.YEAR) + "-" + date.get(Calendar.DAY_OF_YEAR);
        if (!day.equals(loadedDay)) {
            loadedDay = day;
            slotConfig.loadOnlineConfigAd(key);
        }
    }

    /** The card's views are reused for another card: the banner leaves them and loads anew. */
    public void onCardRecycled() {
        for (AdRequest request : shown) {
            slotConfig.onDetachFromUI(request);
        }
        shown.clear();
        container.removeAllViews();
        loadedDay = null;
    }

    @Override
    public void onAdViewSuccess(AdRequest request, View adView) {
        if (AdManager.hasCloseTag(key)) {
            return;
        }
        if (adView.getParent() != container) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.removeAllViews();
            container.addView(adView);
        }
        if (!shown.contains(request)) {
            shown.add(request);
        }
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onAdDataSuccess(AdRequest request, List<AdData> adDataList) {
        return false;
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public void handleCloseAd(AdRequest request) {
        AdManager.putCloseTag(key);
        onCardRecycled();
        container.setVisibility(View.GONE);
    }
}
