package com.solnevik.ad.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * The launching screen's side of a splash ad.
 */
public interface SplashCallback {

    /** The splash is over (shown, skipped, timed out or failed). */
    void handleExit();

    /** Puts the splash ad's view on the screen. */
    void attachSplashAdView(View adView);

    /** The group a platform's own splash is drawn in. */
    ViewGroup getAdGroup();
}
