/*
 * Clears the festival item's animating flag when SlideRunnable's slide-in ends, letting expand and
 * collapse taps through again.
 */
package com.solnevik.wnl.alarm.widget;

class SlideEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
  final SlideRunnable slideRunnable;

  SlideEndListener(final SlideRunnable slideRunnable) {
    super();
    this.slideRunnable = slideRunnable;
  }

  @Override
  public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    super.onAnimationEnd(animator);
    this.slideRunnable.itemView.animating = false;
  }
}
