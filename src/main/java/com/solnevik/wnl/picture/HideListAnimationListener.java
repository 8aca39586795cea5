/*
 * Per-frame callback for the 0-to-1 animator started by HideListPreDrawListener. It slides the
 * photo panel right by the animated fraction of its width. On the final frame it shows the folder
 * list and takes the panel out of layout.
 */
package com.solnevik.wnl.picture;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

class HideListAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final HideListPreDrawListener outer;
    final int width;

    HideListAnimationListener(HideListPreDrawListener hideListPreDrawListener, int i) {
        outer = hideListPreDrawListener;
        width = i;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) outer.activity.photoPanel.getLayoutParams();
        Float animatedValue = (Float) animator.getAnimatedValue();
        // Both margins move together, so the panel shifts without shrinking. For example, a width
        // of 1080 at 0.5 gives a left margin of 540 and a right margin of -540.
        layoutparams.leftMargin = (int) ((float) width * animatedValue.floatValue());
        layoutparams.rightMargin = -(int) ((float) width * animatedValue.floatValue());
        outer.activity.photoPanel.requestLayout();
        if (animatedValue.floatValue() == 1.0F) {
            outer.activity.folderList.setVisibility(View.VISIBLE);
            outer.activity.photoPanel.setVisibility(View.GONE);
        }
    }
}
