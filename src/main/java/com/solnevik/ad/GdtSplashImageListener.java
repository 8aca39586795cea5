/*
 * Glide listener for the GDT-style splash image. A load failure ends the splash at once. A
 * successful load is ignored if the controller has already timed out. Otherwise it restarts the
 * timeout from the configured delay, reveals the skip button and the hidden container, and lets
 * the ad data record its display with a skip click listener.
 */
package com.solnevik.ad;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solnevik.ad.widget.GDTSplashAdView;

class GdtSplashImageListener implements RequestListener<String, GlideDrawable> {
    final SplashAdController controller;
    final View skipView;
    final View containerView;
    final AdData data;
    final GDTSplashAdView gdtView;

    GdtSplashImageListener(SplashAdController controller,
                           View skipView,
                           View containerView,
                           AdData data,
                           GDTSplashAdView gdtView) {
        this.controller = controller;
        this.skipView = skipView;
        this.containerView = containerView;
        this.data = data;
        this.gdtView = gdtView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        controller.exitOnTimeout();
        // Returning false leaves Glide's own failure handling in place.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning true marks the result as handled, so Glide does not place the image after the
        // splash has already ended.
        if (controller.timedOut)
            return true;
        controller.scheduleConfiguredTimeout();
        skipView.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.VISIBLE);
        data.onDisplay(gdtView, new GdtSkipClickListener(this));
        return false;
    }
}
