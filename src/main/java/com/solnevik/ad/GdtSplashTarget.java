/*
 * Glide target for the GDT splash image that waits for the GDT view's next global layout to learn
 * its size. GdtLayoutListener then reports the image view's actual laid-out dimensions in place of
 * Glide's default size lookup.
 */
package com.solnevik.ad;

import android.widget.ImageView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.solnevik.ad.widget.GDTSplashAdView;

class GdtSplashTarget extends GlideDrawableImageViewTarget {
    final SplashAdController controller;
    final GDTSplashAdView gdtView;

    GdtSplashTarget(SplashAdController controller, ImageView view, GDTSplashAdView gdtView) {
        super(view);
        this.controller = controller;
        this.gdtView = gdtView;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        gdtView.getViewTreeObserver().addOnGlobalLayoutListener(new GdtLayoutListener(this, cb));
    }
}
