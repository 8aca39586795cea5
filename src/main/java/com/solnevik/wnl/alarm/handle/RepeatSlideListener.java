/*
 * Settles which RepeatHandle panel remains once a slide animation stops: with reverse set,
 * mEndGround is shown and mMainView hidden; without it, the opposite. Start and repeat need
 * nothing.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class RepeatSlideListener implements Animator.AnimatorListener {
    final boolean reverse;
    final RepeatHandle handle;

    RepeatSlideListener(RepeatHandle handle, boolean reverse) {
        this.handle = handle;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        handle.mMainView.setVisibility(reverse ? View.GONE : View.VISIBLE);
        handle.mEndGround.setVisibility(!reverse ? View.GONE : View.VISIBLE);
    }

    /**
     * Cancel applies the same visibilities as a normal end, so an interrupted slide still leaves
     * one panel showing.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        handle.mEndGround.setVisibility(reverse ? View.VISIBLE : View.GONE);
        handle.mMainView.setVisibility(!reverse ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
