/*
 * Opens the alarm details dialog for the tapped alarm card, passing the card's alarm and its
 * notify calendar, then records an analytics event for the tap.
 */
package com.solnevik.wnl.alarm.widget;

import android.app.Activity;
import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.wnl.alarm.dialog.AlarmDetailsDialog;
import com.solnevik.wnl.alarm.model.AlarmCardItem;

class AlarmDetailsClickListener implements View.OnClickListener {
  final AlarmCardItem alarm;

  final AlarmItemView itemView;

  AlarmDetailsClickListener(final AlarmItemView itemView, final AlarmCardItem alarm) {
    this.itemView = itemView;
    this.alarm = alarm;
  }

  @Override
  public void onClick(View view) {
    // The item view's context is cast to Activity, so the view must live inside an Activity; any
    // other context makes this cast throw ClassCastException.
    AlarmDetailsDialog.showAlarmDetails((Activity) itemView.getContext(), this.alarm.alarm, this.alarm.getNotifyCalendar());
    Analytics.onEvent("sche.rem.ck",null);
  }
}
