package com.solnevik.wnl.alarm.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solnevik.common.AppContext;
import com.solnevik.common.preferences.CommonConfig;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.AlarmTime;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.model.FestivalItem;
import com.solnevik.wnl.alarm.receiver.AlarmReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the rings of alarm_time into AlarmManager. Each ring is a broadcast to AlarmReceiver whose
 * request code is the row id (NotifyActivity's snooze reuses it) and whose extras are
 * alarmtimeid and thisAlarmTime. The next festival's ring (isFestival, title) has the request
 * code FESTIVAL_ID.
 */
public class AlarmScheduler {

    /** The request code of the festival ring, the id NotifyActivity gives a festival. */
    static final int FESTIVAL_ID = 1118481;

    public static void setAlarm(Context context, AlarmTime alarmTime) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarmtimeid", (long) alarmTime.rowId);
        intent.putExtra("thisAlarmTime", alarmTime.alarmTime);
        schedule(context, alarmTime.rowId, intent, alarmTime.alarmTime);
    }

    public static void cancelAlarm(Context context, int alarmTimeId) {
        PendingIntent pending = PendingIntent.getBroadcast(context, alarmTimeId,
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE | immutable());
        if (pending != null) {
            alarmManager(context).cancel(pending);
            pending.cancel();
        }
    }

    /**
     * Puts every ring still ahead back (after boot or app start): the rings of the current
     * user's reminders, repeats moved on to their next time, and of the open todos.
     */
    public static void reSetAllAlarm() {
        Context context = AppContext.getAppContext();
        MediaDatabase database = MediaDatabase.getInstance(context);
        for (Alarm alarm : AlarmHelper.loadExistRemindAlarm()) {
            for (AlarmTime alarmTime : database.getAlarmTimesByUUid(alarm.uuid)) {
                setNextAlarm(context, alarm, alarmTime);
            }
        }
        long now = System.currentTimeMillis();
        for (Todo todo : NotSyncTodoRepository.getValidAndNoFinishTodo()) {
            for (AlarmTime alarmTime : database.getAlarmTimesByUUid(todo.uuid)) {
                if (todo.isAlarm() && alarmTime.alarmTime > now) {
                    setAlarm(context, alarmTime);
                }
            }
        }
    }

    /**
     * Moves the ring of a repeating reminder on to its next time (AlarmHelper.updateNextAlarmTime
     * stores it) and schedules it when it lies ahead and before the end of the repeat.
     */
    public static void setNextAlarm(Context context, Alarm alarm, AlarmTime alarmTime) {
        AlarmHelper.updateNextAlarmTime(alarmTime, alarm.repeat, alarm.isLunar(), alarm.dateTime,
                alarm.categoryId, alarm.day);
        CalendarDate end = alarm.getRepeatEndType() == 0 ? alarm.getRepeateenddate() : null;
        if (alarmTime.alarmTime > System.currentTimeMillis()
                && (alarm.repeat == 0 || end == null || alarmTime.alarmTime <= end.getTimeInMillis())) {
            setAlarm(context, alarmTime);
        }
    }

    /**
     * Sets the ring of the next legal holiday, at the all-day reminder time of its day, when
     * festival reminders are on; cancels it when they are off.
     */
    public static void resetAllFestivalAlarm() {
        Context context = AppContext.getAppContext();
        Intent intent = new Intent(context, AlarmReceiver.class);
        if (!AppContext.getAppConfig().isFestivalAlarmRecord()) {
            PendingIntent pending = PendingIntent.getBroadcast(context, FESTIVAL_ID, intent,
                    PendingIntent.FLAG_NO_CREATE | immutable());
            if (pending != null) {
                alarmManager(context).cancel(pending);
                pending.cancel();
            }
            return;
        }
        List<FestivalItem> holidays = new ArrayList<>();
        AlarmHelper.fillFestivalOnYear(true, 0, new ArrayList<FestivalItem>(), holidays);
        if (holidays.isEmpty()) {
            return;
        }
        FestivalItem next = holidays.get(0);
        long seconds = CommonConfig.getInstance().getAllDayNotifyTime();
        CalendarDate time = new CalendarDate(next.getMillTime()).clearTime();
        time.setTime((int) (seconds / 3600), (int) (seconds % 3600 / 60), 0);
        intent.putExtra("isFestival", true);
        intent.putExtra("title", next.getName());
        intent.putExtra("thisAlarmTime", time.getTimeInMillis());
        schedule(context, FESTIVAL_ID, intent, time.getTimeInMillis());
    }

    private static void schedule(Context context, int requestCode, Intent intent, long triggerAt) {
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutable());
        AlarmManager manager = alarmManager(context);
        // Exact rings need the user's consent from Android 12 on; without it the ring may come late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            manager.set(AlarmManager.RTC_WAKEUP, triggerAt, pending);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pending);
        }
    }

    private static int immutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
