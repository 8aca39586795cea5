/*
 * Per-frame callback for ShowListPreDrawListener's animator. It slides the photo panel in from the
 * right by shrinking its margins from the full width to zero. On the final frame it hides the
 * folder list.
 */
package com.solnevik.wnl.picture;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

class ShowListAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final ShowListPreDrawListener outer;
    final int width;

    ShowListAnimationListener(ShowListPreDrawListener showListPreDrawListener, int i) {
        outer = showListPreDrawListener;
        width = i;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) outer.activity.photoPanel.getLayoutParams();
        Float animatedValue = (Float) animator.getAnimatedValue();
        // For example, a width of 1080 at 0.25 gives a left margin of 810 and a right margin of
        // -810; at 1.0 both margins are 0.
        layoutparams.leftMargin = (int) ((float) width - (float) width * animatedValue.floatValue());
        layoutparams.rightMargin = -(int) ((float) width - (float) width * animatedValue.floatValue());
        outer.activity.photoPanel.requestLayout();
        if (animatedValue.floatValue() == 1.0F) {
            outer.activity.photoPanel.setVisibility(View.VISIBLE);
            outer.activity.folderList.setVisibility(View.GONE);
        }
    }
}
