package com.solnevik.ad;

import android.view.View;

import com.solnevik.ad.config.AdRequest;

/**
 * One ad as a platform delivers it. The view manager sets the request and slot it was shown for;
 * a click on a shown ad is recorded with the platform and the slot loads a new ad.
 */
public abstract class AdData {
    public AdRequest request;
    public AdSlotConfig slotConfig;
    protected String key;

    public void setKey(String key) {
        this.key = key;
    }

    public abstract String getTitle();

    public abstract String getImgUrl();

    public abstract boolean isAppDownload();

    /** Whether the ad has what it needs to be shown. */
    public abstract boolean isOK();

    /** Tells the platform the ad is shown in the view. */
    protected abstract void recordDisplay(View view);

    /** Tells the platform the ad was clicked. */
    protected abstract void recordClick(View view);

    public void onDisplay(View view) {
        onDisplay(view, null);
    }

    /** Records the display; a click on the view is recorded, then handed to listener (may be null). */
    public void onDisplay(View view, View.OnClickListener listener) {
        recordDisplay(view);
        view.setOnClickListener(new AdClickDispatcher(this, listener));
    }

    /** Loads a new ad for the slot this one was shown in; an ad shown outside a slot has none. */
    void reload() {
        if (slotConfig != null && request != null) {
            slotConfig.loadNadByRequest(key, request);
        }
    }
}
