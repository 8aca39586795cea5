/*
 * Animation that scrolls HLExplain's scroll view vertically from a start offset over a fixed
 * distance, driven by the interpolated time.
 */
package com.solnevik.wnl.tools;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ScrollAnimation extends Animation {
    final float startOffset;
    final int distance;
    final HLExplain explain;

    ScrollAnimation(HLExplain hLExplain, float f, int i) {
        explain = hLExplain;
        startOffset = f;
        distance = i;
    }

    protected void applyTransformation(float f, Transformation transformation) {
        // Example: start 100, distance 300 and f 0.5 scroll to 250. On the final frame, where f is
        // exactly 1, it clears the animation instead of scrolling.
        if (f != 1.0f) {
            explain.mScrollview.scrollTo(0, ((int) startOffset) + ((int) (((float) distance) * f)));
            explain.mScrollview.requestLayout();
            return;
        }
        explain.mScrollview.clearAnimation();
    }
}
