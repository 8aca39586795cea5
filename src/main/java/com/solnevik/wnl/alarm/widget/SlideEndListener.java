package com.solnevik.wnl.alarm.widget;

/**
 * At the end of the slide, clears animating so expand taps work again.
 */
class SlideEndListener extends com.a.a.b_2 {
  final SlideRunnable slideRunnable;

  SlideEndListener(final SlideRunnable slideRunnable) {
    super();
    this.slideRunnable = slideRunnable;
  }

  @Override
  public void onAnimationEnd(com.a.a.a_2 animator) {
    super.onAnimationEnd(animator);
    this.slideRunnable.itemView.animating = false;
  }
}
