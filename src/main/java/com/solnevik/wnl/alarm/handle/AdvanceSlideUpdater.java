/*
 * Moves mAdvanceOwenGround and mAdvanceButtonGround sideways on every animation frame by rewriting
 * their left and right margins as fractions of rootView's width, then requests layout;
 * AdvanceSlideListener fixes visibility afterwards.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Slides the custom advance panel and the advance button panel horizontally across the root view width.
 */
class AdvanceSlideUpdater implements ValueAnimator.AnimatorUpdateListener {
    final boolean reverse;
    final AdvanceHandle handle;

    AdvanceSlideUpdater(AdvanceHandle handle, boolean reverse) {
        this.handle = handle;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Both views' layout params must be MarginLayoutParams and the animated value a Float, or
        // these casts fail.
        ViewGroup.MarginLayoutParams owen = (ViewGroup.MarginLayoutParams) handle.mAdvanceOwenGround.getLayoutParams();
        ViewGroup.MarginLayoutParams bt = (ViewGroup.MarginLayoutParams) handle.mAdvanceButtonGround.getLayoutParams();
        final float value = (float) valueAnimator.getAnimatedValue();
        int rootW = handle.rootView.getWidth();

        // Each right margin is the negated left margin, keeping the total horizontal margin zero.
        // With rootW 1080 and value 0.25, reverse puts the owen panel's left at 810 and the
        // buttons' at -270; otherwise at 270 and -810.
        if (reverse) {
            owen.leftMargin = (int) (rootW - rootW * value);
            owen.rightMargin = (int) (-rootW + rootW * value);
            bt.leftMargin = (int) (-rootW * value);
            bt.rightMargin = (int) (rootW * value);
        } else {
            owen.leftMargin = (int) (rootW * value);
            owen.rightMargin = (int) (-rootW * value);
            bt.leftMargin = (int) (-rootW + rootW * value);
            bt.rightMargin = (int) (rootW - rootW * value);
        }

        handle.mAdvanceOwenGround.requestLayout();
        handle.mAdvanceButtonGround.requestLayout();
    }
}
