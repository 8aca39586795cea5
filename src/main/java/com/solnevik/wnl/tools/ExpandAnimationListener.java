/*
 * When an animation ends, clears HLExplain's scroll-animating flag and checks the menu item whose
 * index was given at construction.
 */
package com.solnevik.wnl.tools;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
    final int index;
    final HLExplain explain;

    ExpandAnimationListener(HLExplain hLExplain, int i) {
        this.explain = hLExplain;
        this.index = i;
    }

    public void onAnimationStart(Animation livingAnim) {
    }

    public void onAnimationEnd(Animation livingAnim) {
        // The flag is cleared before checkMenuItem runs, so any read of it inside that call
        // already sees false.
        this.explain.isScrollAnimating = false;
        explain.checkMenuItem(this.index);
    }

    public void onAnimationRepeat(Animation livingAnim) {
    }
}
