/*
 * Settles which AdvanceHandle panel remains once a slide animation stops: with reverse set,
 * mAdvanceOwenGround is shown and mAdvanceButtonGround hidden; without it, the opposite. Start and
 * repeat need nothing.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class AdvanceSlideListener implements Animator.AnimatorListener {
    final boolean reverse;
    final AdvanceHandle handle;

    AdvanceSlideListener(AdvanceHandle handle, boolean reverse) {
        this.handle = handle;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        handle.mAdvanceButtonGround.setVisibility(reverse ? View.GONE : View.VISIBLE);
        handle.mAdvanceOwenGround.setVisibility(!reverse ? View.GONE : View.VISIBLE);
    }

    /**
     * Cancel sets the same visibilities as a normal end, so an interrupted slide still leaves
     * exactly one panel showing.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        handle.mAdvanceOwenGround.setVisibility(reverse ? View.VISIBLE : View.GONE);
        handle.mAdvanceButtonGround.setVisibility(!reverse ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
