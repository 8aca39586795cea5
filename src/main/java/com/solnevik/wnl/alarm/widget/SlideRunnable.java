/*
 * Starts the festival container's slide-in by animating from minus its height to 0 through the
 * item's createHeightAnimator. It reads getHeight, which is 0 before layout and would leave the
 * slide with no distance.
 */
package com.solnevik.wnl.alarm.widget;

class SlideRunnable implements Runnable {
  final FestivalItemView itemView;

  SlideRunnable(final FestivalItemView itemView) {
    this.itemView = itemView;
  }

  @Override
  public void run() {
    this.itemView.createHeightAnimator(this.itemView.container, -(this.itemView.container.getHeight()), 0, new SlideEndListener(this)).start();
  }
}
