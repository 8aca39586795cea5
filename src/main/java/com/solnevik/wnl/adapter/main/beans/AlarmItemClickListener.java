/*
 * Opens the details dialog for one alarm card when it is tapped, then logs a click event. The
 * dialog gets three things: the activity behind the holder's root view, the alarm itself, and a
 * calendar set to the alarm's own time.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.app.Activity;
import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.wnl.alarm.model.AlarmCardItem;
import com.solnevik.wnl.alarm.dialog.AlarmDetailsDialog;

class AlarmItemClickListener implements View.OnClickListener {
    final AgendaDisplayBean.AgendaViewHolder.AgendaItemHolder holder;
    final AlarmCardItem alarm;

    AlarmItemClickListener(AgendaDisplayBean.AgendaViewHolder.AgendaItemHolder holder, AlarmCardItem alarm) {
        this.holder = holder;
        this.alarm = alarm;
    }

    @Override
    public void onClick(View v) {
        AlarmDetailsDialog.showAlarmDetails((Activity) holder.root.getContext(), alarm.alarm, CalendarBuilder.create().setTimeInMillis(alarm.alarm.getAlarmTime()).toCalendar());
        Analytics.onEvent("rem.ck",null);
    }
}
