package com.solnevik.wnl.alarm.widget;

import android.view.View;

/**
 * Hides the container once collapsed, so the next tap expands it, and clears animating.
 */
class CollapseEndListener extends com.a.a.b_2 {
  final FestivalItemView itemView;

  CollapseEndListener(final FestivalItemView itemView) {
    super();
    this.itemView = itemView;
  }

  @Override
  public void onAnimationEnd(com.a.a.a_2 animator) {
    super.onAnimationEnd(animator);
    itemView.container.setVisibility(View.GONE);
    itemView.animating = false;
  }
}
