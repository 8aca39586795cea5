/*
 * Animation listener that clears the splash container's children when the animation ends; the
 * start and repeat events do nothing.
 */
package com.solnevik.wnl;

import android.view.animation.Animation;

class ViewRemovingAnimationListener implements Animation.AnimationListener {
    final WNLActivity activity;

    ViewRemovingAnimationListener(WNLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // removeAllViewsInLayout skips the layout request that removeAllViews would trigger.
        activity.splashContainer.removeAllViewsInLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
