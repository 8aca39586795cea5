/*
 * Runs an action once, just before the festival item's next draw, when layout sizes are already
 * known.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final Runnable action;

  final FestivalItemView itemView;

  PreDrawListener(final FestivalItemView itemView, final Runnable action) {
    this.itemView = itemView;
    this.action = action;
  }

  @Override
  public boolean onPreDraw() {
    // Unregistering first keeps later frames from running the action again.
    itemView.getViewTreeObserver().removeOnPreDrawListener(this);
    this.action.run();
    // Returning true lets the current frame draw.
    return true;
  }
}
