package com.solnevik.wnl.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Entries saved through AlarmHelper are stored and set in AlarmManager at their ring times. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmSchedulingTest {

    static final long MINUTE = 60 * 1000L;

    Application app;

    @Before
    public void setUp() {
        app = AgendaTests.init();
    }

    /**
     * Sorted ascending, so callers can compare with a fixed list whatever order AlarmManager
     * returns. An empty list means nothing is scheduled.
     */
    static List<Long> triggers(Context context) {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : AgendaTests.alarms(context).getScheduledAlarms()) {
            times.add(alarm.triggerAtTime);
        }
        Collections.sort(times);
        return times;
    }

    @Test
    public void savedAlarmIsStoredAndRingsAtItsTimeAndItsAdvanceNotice() {
        // A minute-aligned time 119 to 120 minutes ahead. That keeps the ten-minute advance ring
        // in the future as well.
        long at = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        Alarm alarm = AgendaTests.alarm("开会", at);
        // A ten-minute advance plus the on-time ring should give two rings: at minus 10 minutes,
        // and at itself.
        alarm.alarmAhead1 = 10 * MINUTE;
        alarm.setOnTimeAlarm(true);

        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);

        Alarm stored = MediaDatabase.getInstance(app).getAlarmTableByUUid(alarm.uuid);
        assertEquals("开会", stored.title);
        assertEquals(at, stored.dateTime);
        assertEquals(Arrays.asList(at - 10 * MINUTE, at), triggers(app));
    }

    @Test
    public void onTimeRingIsSetWhenTheFiveMinuteAdvanceIsEmpty() {
        // The sync download stores the five-minute advance as "" when it is off.
        long at = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        Alarm alarm = AgendaTests.alarm("开会", at);
        alarm.alarmAhead1 = 10 * MINUTE;
        alarm.extraText6 = "";
        alarm.setOnTimeAlarm(true);

        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);

        // The empty string must not stop the rings. The same two triggers as in the previous test
        // are expected.
        assertEquals(Arrays.asList(at - 10 * MINUTE, at), triggers(app));
    }

    @Test
    public void lunarYearlyBirthdayRingsOnTheNextSolarDateOfItsLunarDay() {
        // Born on the 15th of the eighth lunar month 1990 (1990-10-03), reminded at 09:00.
        Alarm birthday = AgendaTests.alarm("生日", new CalendarDate(1990, 10, 3).setTime(9, 0, 0).getTimeInMillis());
        // The stored time is the solar birth date at 09:00. The assertion expects the ring on the
        // solar date of that lunar day in the coming year, not on the solar month and day.
        birthday.categoryId = 4;
        birthday.dateType = 1;
        birthday.repeat = 1000;

        AlarmHelper.addAlarmTable(birthday);
        AlarmHelper.addAlarmTimes(birthday);

        // The 15th of the eighth lunar month in the coming years.
        int[][] midAutumn = {{2026, 9, 25}, {2027, 9, 15}, {2028, 10, 3}, {2029, 9, 22}, {2030, 9, 12},
                {2031, 10, 1}, {2032, 9, 19}, {2033, 9, 8}, {2034, 9, 27}, {2035, 9, 16}};
        // Walks the table in order and stops at the first date whose 09:00 is still ahead. For
        // example, once the first entry's 09:00 has passed, the second entry's time becomes
        // expected.
        long expected = 0;
        for (int[] d : midAutumn) {
            expected = new CalendarDate(d[0], d[1], d[2]).setTime(9, 0, 0).getTimeInMillis();
            if (expected > System.currentTimeMillis()) {
                break;
            }
        }
        assertEquals(Collections.singletonList(expected), triggers(app));
    }

    @Test
    public void monthlyLunarReminderMovesThroughTheLeapMonth() {
        // Lunar 2023 has a leap second month: thirteen months from its new year to the next one.
        CalendarDate date = new CalendarDate(2023, 1, 22);
        StringBuilder months = new StringBuilder();
        for (int i = 0; i < 13; i++) {
            // Each call steps one lunar month forward from the previous result. Starting at lunar
            // new year, thirteen steps should pass through the leap month and land on the next new
            // year.
            date = AlarmHelper.getNextMonth_lunar(date);
            // The 闰 prefix marks a leap month, so the leap second month shows up apart from the
            // ordinary one in the joined string.
            months.append(date.isLunarLeapMonth() ? "闰" : "").append(date.getLunarMonth()).append(' ');
        }
        assertEquals("2 闰2 3 4 5 6 7 8 9 10 11 12 1 ", months.toString());
        assertEquals("2024-2-10", date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
    }

    @Test
    public void deletingAnAlarmCancelsItsRings() {
        Alarm alarm = AgendaTests.alarm("取快递", System.currentTimeMillis() + 60 * MINUTE);
        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);
        assertEquals(1, triggers(app).size());

        // Deleting must cancel the AlarmManager entry and remove both the entry row and its ring
        // rows.
        AlarmHelper.deleteAlarmTable(alarm);

        assertTrue(triggers(app).isEmpty());
        assertNull(MediaDatabase.getInstance(app).getAlarmTableByUUid(alarm.uuid));
        assertTrue(MediaDatabase.getInstance(app).getAlarmTimesByUUid(alarm.uuid).isEmpty());
    }

    @Test
    public void todoReminderIsSetAndFinishingTheTodoCancelsIt() {
        long at = (System.currentTimeMillis() / MINUTE + 45) * MINUTE;
        Todo todo = new Todo();
        todo.content = "买牛奶";
        todo.setIsAlarm(true);
        todo.alarmTime = at;

        NotSyncTodoRepository.insertTodo(todo);

        assertTrue(todo.rowId > 0);
        assertEquals(Collections.singletonList(at), triggers(app));
        assertEquals(1, NotSyncTodoRepository.getNotSyncTodo().size());

        todo.setFinish(true);
        NotSyncTodoRepository.updateTodoTable(todo);

        assertTrue(triggers(app).isEmpty());
        assertTrue(NotSyncTodoRepository.getValidAndNoFinishTodo().isEmpty());
    }
}
