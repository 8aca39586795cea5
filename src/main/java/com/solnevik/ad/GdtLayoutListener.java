/*
 * One-shot global layout listener: on the GDT splash view's first layout pass it unregisters
 * itself. It then reports the inner image view's laid-out width and height to Glide's size
 * callback, so the image is loaded at the real size.
 */
package com.solnevik.ad;

import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.target.SizeReadyCallback;

class GdtLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GdtSplashTarget target;
    final SizeReadyCallback sizeCallback;

    GdtLayoutListener(GdtSplashTarget target, SizeReadyCallback sizeCallback) {
        this.target = target;
        this.sizeCallback = sizeCallback;
    }

    @Override
    public void onGlobalLayout() {
        // The removal method was renamed at API 16. Older devices use the earlier name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            target.gdtView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            target.gdtView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        Log.d("SplashAd", "onGlobalLayout() called with: "
                + target.gdtView.imageView.getWidth() + ":" + target.gdtView.imageView.getHeight());

        sizeCallback.onSizeReady(
                target.gdtView.imageView.getWidth(),
                target.gdtView.imageView.getHeight());
    }
}
