/*
 * Runnable that starts a frame animation whenever it runs, so the caller picks the moment, such as
 * after the view is attached and the animation can play.
 */
package com.solnevik.wnl;

import android.graphics.drawable.AnimationDrawable;

class GuideAnimationStarter implements Runnable {
    final AnimationDrawable animation;
    final GuideActivity activity;

    GuideAnimationStarter(GuideActivity activity, AnimationDrawable animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.start();
    }
}
