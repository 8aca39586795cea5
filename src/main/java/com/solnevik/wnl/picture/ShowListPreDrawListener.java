/*
 * One-shot pre-draw hook added when a folder opens. It removes itself, captures the photo panel's
 * laid-out width and runs a 300 ms 0-to-1 animator, which ShowListAnimationListener turns into the
 * slide-in.
 */
package com.solnevik.wnl.picture;

import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.ValueAnimator;

class ShowListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PictureSelectActivity activity;
    final ViewTreeObserver observer;

    ShowListPreDrawListener(PictureSelectActivity JishiSelectPictureActivity, ViewTreeObserver viewTreeObserver) {
        activity = JishiSelectPictureActivity;
        observer = viewTreeObserver;
    }

    @Override
    public boolean onPreDraw() {
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }

        // The width is read here, after layout, because the panel has only just been made visible.
        int width = activity.photoPanel.getWidth();

        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.setDuration(300);
        va.addUpdateListener(new ShowListAnimationListener(this, width));
        va.start();

        return false;
    }
}
