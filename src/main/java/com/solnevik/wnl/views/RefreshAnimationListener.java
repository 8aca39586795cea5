package com.solnevik.wnl.views;

import android.view.animation.Animation;

/**
 * Ends a stopped RefreshLayout's spin when the icon has finished its turn, so it stops upright.
 */
class RefreshAnimationListener implements Animation.AnimationListener {
    final RefreshLayout layout;

    RefreshAnimationListener(RefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        layout.iconView.clearAnimation();
    }
}
