package com.solnevik.wnl.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.AlarmTime;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.scheduler.AlarmScheduler;
import com.solnevik.wnl.alarm.ui.NotifyActivity;
import com.solnevik.wnl.alarm.util.AlarmRinger;

/**
 * A ring set by AlarmScheduler (or NotifyActivity's snooze) is due: rings and shows NotifyActivity
 * with the extras it reads, then sets the entry's next ring (the next festival, or the next time of
 * a repeating reminder). A ring whose row is gone (the entry was deleted) is dropped.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent show = new Intent(context, NotifyActivity.class);
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.getBooleanExtra("isFestival", false)) {
            show.putExtra("isFestival", true);
            show.putExtra("title", intent.getStringExtra("title"));
            show.putExtra("thisAlarmTime", intent.getLongExtra("thisAlarmTime", System.currentTimeMillis()));
            AlarmRinger.getInstance().ring(context);
            context.startActivity(show);
            AlarmScheduler.resetAllFestivalAlarm();
            return;
        }
        long id = intent.getLongExtra("alarmtimeid", -1);
        MediaDatabase database = MediaDatabase.getInstance(context);
        AlarmTime alarmTime = database.getAlarmTimeTableById(id);
        if (alarmTime == null) {
            return;
        }
        show.putExtra("alarmtimeid", id);
        // A snooze carries no time: it rings now.
        show.putExtra("thisAlarmTime", intent.getLongExtra("thisAlarmTime", System.currentTimeMillis()));
        AlarmRinger.getInstance().ring(context);
        context.startActivity(show);
        if (alarmTime.isAlarm()) {
            Alarm alarm = database.getAlarmTableByUUid(alarmTime.noteId);
            if (alarm != null && alarm.repeat > 0) {
                AlarmScheduler.setNextAlarm(context, alarm, alarmTime);
            }
        }
    }
}
