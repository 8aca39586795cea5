/*
 * Moves mEndGround and mMainView sideways on every animation frame by setting their margins to
 * fractions of rootView's width, then requests layout; RepeatSlideListener fixes visibility when
 * the animation stops.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Slides the end-repeat panel and the main panel horizontally across the root view width.
 */
class RepeatSlideUpdater implements ValueAnimator.AnimatorUpdateListener {
    final boolean reverse;
    final RepeatHandle handle;

    RepeatSlideUpdater(RepeatHandle handle, boolean reverse) {
        this.handle = handle;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Both views' layout params must be MarginLayoutParams and the animated value a Float, or
        // these casts fail.
        ViewGroup.MarginLayoutParams owen = (ViewGroup.MarginLayoutParams) handle.mEndGround.getLayoutParams();
        ViewGroup.MarginLayoutParams bt = (ViewGroup.MarginLayoutParams) handle.mMainView.getLayoutParams();
        final float value = (float) valueAnimator.getAnimatedValue();
        int rootW = handle.rootView.getWidth();

        // Each right margin negates its left margin, keeping the total horizontal margin zero.
        // With rootW 1080 and value 0.25, reverse sets mEndGround's left to 810 and mMainView's to
        // -270; otherwise 270 and -810.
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

        handle.mEndGround.requestLayout();
        handle.mMainView.requestLayout();
    }
}
