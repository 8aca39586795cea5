/*
 * One-shot pre-draw hook that PictureSelectActivity adds when going back to the folder list. On
 * the next frame it removes itself, reads the photo panel's width and starts a 200 ms animator,
 * which HideListAnimationListener turns into the slide-out.
 */
package com.solnevik.wnl.picture;

import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.ValueAnimator;

class HideListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PictureSelectActivity activity;
    final ViewTreeObserver observer;

    HideListPreDrawListener(PictureSelectActivity JishiSelectPictureActivity, ViewTreeObserver viewTreeObserver) {
        activity = JishiSelectPictureActivity;
        observer = viewTreeObserver;
    }

    @Override
    public boolean onPreDraw() {
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }

        int width = activity.photoPanel.getWidth();

        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.setDuration(200);
        va.addUpdateListener(new HideListAnimationListener(this, width));
        va.start();

        // Returning false cancels this draw pass; the animator drives the frames that follow.
        return false;
    }
}
