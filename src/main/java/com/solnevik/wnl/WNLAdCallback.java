/*
 * Bridges the splash ad component to the activity. getAdGroup hands over the splash container with
 * an 80 dp bottom margin area, attachSplashAdView adds the ad full size and drops that padding,
 * and handleExit ends the splash.
 */
package com.solnevik.wnl;

import android.view.View;
import android.view.ViewGroup;

import com.solnevik.ad.base.SplashCallback;
import com.solnevik.ui.utils.ViewUtils;

class WNLAdCallback implements SplashCallback {
    final WNLActivity activity;

    WNLAdCallback(WNLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleExit() {
        activity.finishSplash();
    }

    @Override
    public void attachSplashAdView(View adView) {
        // Adds only while launching and only if this ad view is not already a child, so repeated
        // calls don't attach it twice.
        if (activity.isLaunching && activity.splashContainer.indexOfChild(adView) < 0) {
            // Left, top and right padding are kept; the bottom goes to 0 so the ad reaches the
            // container's bottom edge.
            activity.splashContainer.setPadding(activity.splashContainer.getPaddingLeft(),
                    activity.splashContainer.getPaddingTop(),
                    activity.splashContainer.getPaddingRight(), 0);
            activity.splashContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.splashContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewGroup getAdGroup() {
        // The bottom padding is 80 dp converted to pixels for the device, and it stays until an ad
        // view is attached.
        activity.splashContainer.setPadding(activity.splashContainer.getPaddingLeft(),
                activity.splashContainer.getPaddingTop(),
                activity.splashContainer.getPaddingRight(),
                ViewUtils.dpToPxInt(activity.getApplicationContext(), 80));
        return activity.splashContainer;
    }
}
