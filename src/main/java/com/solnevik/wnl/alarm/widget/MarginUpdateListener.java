/*
 * Drives a slide animation by copying each animated integer into the target view's top margin and
 * requesting a new layout so the shift appears on the next frame.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final FestivalItemView itemView;

  final View target;

  MarginUpdateListener(final FestivalItemView itemView, final View target) {
    this.itemView = itemView;
    this.target = target;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Integer values and the target's layout params must be
    // MarginLayoutParams; otherwise these casts throw ClassCastException.
    int margin = (Integer) animation.getAnimatedValue();
    ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).topMargin = margin;
    target.requestLayout();
  }
}
