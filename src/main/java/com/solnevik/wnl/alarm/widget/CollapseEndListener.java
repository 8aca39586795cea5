/*
 * Finishes a festival item's collapse: when the animator ends, the container is hidden with GONE
 * and the item's animating flag is cleared.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;

class CollapseEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
  final FestivalItemView itemView;

  CollapseEndListener(final FestivalItemView itemView) {
    super();
    this.itemView = itemView;
  }

  @Override
  public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    super.onAnimationEnd(animator);
    itemView.container.setVisibility(View.GONE);
    // ExpandClickListener ignores taps while this flag is true, so clearing it re-enables the
    // toggle.
    itemView.animating = false;
  }
}
