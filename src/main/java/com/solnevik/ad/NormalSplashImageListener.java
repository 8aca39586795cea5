/*
 * Glide listener for the full-screen splash image. A successful load is ignored if the controller
 * has already timed out. Otherwise it restarts the timeout from the configured delay, shows the
 * skip button and lets the ad data record its display on the image view. A load failure does
 * nothing here, and the pending timeout still ends the splash.
 */
package com.solnevik.ad;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class NormalSplashImageListener implements RequestListener<String, GlideDrawable> {
    final SplashAdController controller;
    final View skipView;
    final AdData data;
    final ImageView imageView;

    NormalSplashImageListener(SplashAdController controller, View skipView, AdData data, ImageView imageView) {
        this.controller = controller;
        this.skipView = skipView;
        this.data = data;
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e,
                               String model,
                               Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource,
                                   String model,
                                   Target<GlideDrawable> target,
                                   boolean isFromMemoryCache,
                                   boolean isFirstResource) {
        // Returning true stops Glide from placing the image once the splash has already exited.
        if (controller.timedOut)
            return true;
        controller.scheduleConfiguredTimeout();
        skipView.setVisibility(View.VISIBLE);
        data.onDisplay(imageView);
        return false;
    }
}
