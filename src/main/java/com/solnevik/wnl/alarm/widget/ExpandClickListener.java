/*
 * Toggles a festival item's list between expanded and collapsed, swapping the arrow icon to match,
 * and ignores taps while an expand or collapse animation is still running.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;

import com.solnevik.wnl.R;

class ExpandClickListener implements View.OnClickListener {
  final FestivalItemView itemView;

  ExpandClickListener(final FestivalItemView itemView) {
    this.itemView = itemView;
  }

  @Override
  public void onClick(View view) {
    if (!(this.itemView.animating)) {
      // 0 is View.VISIBLE, so a shown container collapses and a hidden one is expanded through
      // showItems(true).
      if (this.itemView.container.getVisibility() == 0) {
        this.itemView.actionView.setImageResource(R.drawable.alarm_arrow_down);
        this.itemView.collapse();
      } else {
        this.itemView.actionView.setImageResource(R.drawable.alarm_arrow);
        this.itemView.showItems(true);
      }
    }
  }
}
