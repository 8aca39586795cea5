/*
 * Handles taps on festival rows by reading the FestivalItem stored as the clicked view's tag and
 * opening an encyclopedia lookup for that festival's name and year, then logging an analytics
 * event.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.common.BaikeRequest;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.wnl.alarm.model.FestivalItem;

class BaikeClickListener implements View.OnClickListener {
  final FestivalItemView itemView;

  BaikeClickListener(final FestivalItemView itemView) {
    this.itemView = itemView;
  }

  @Override
  public void onClick(View view) {
    // Views without a FestivalItem tag are ignored, so the row's tag must be set when it is bound.
    if (view.getTag() != null && view.getTag() instanceof FestivalItem) {
      FestivalItem item = (FestivalItem) view.getTag();
      // The year is derived from the item's millisecond time, and concatenating with "" turns the
      // int into the String argument.
      BaikeRequest.createBaike(itemView.context).putArgs("KEYWORD", item.getName())
              .putArgs("YEAR", "" + CalendarBuilder.create().setTimeInMillis(item.getMillTime()).getYear())
              .open();
      Analytics.onEvent("sche.fest.ck",null);
    }
  }
}
