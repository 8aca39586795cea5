/*
 * Simulates a phone restart. Entries are stored and scheduled through AlarmHelper,
 * clearAlarmManager empties AlarmManager, and then AlarmScheduler rebuilds the rings from the
 * database alone. The second test follows the legal-holiday ring from scheduling, through firing,
 * to the config switch that turns it off. AgendaTests.init runs before each test, so every ring
 * seen comes from that test.
 */
package com.solnevik.wnl.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.solnevik.common.AppContext;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.AlarmTime;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.model.FestivalGroup;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.AlarmScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

/** After a restart every ring still ahead is set again; the next legal holiday rings too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmResetTest {

    static final long MINUTE = 60 * 1000L;
    static final long DAY = 24 * 60 * MINUTE;

    Application app;

    @Before
    public void setUp() {
        app = AgendaTests.init();
    }

    /** A restart: AlarmManager holds nothing. */
    void clearAlarmManager() {
        // Cancelling each scheduled PendingIntent through the real AlarmManager empties the
        // shadow's list. Only what the reset sets afterwards is then asserted.
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : AgendaTests.alarms(app).getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
    }

    @Test
    public void reSetAllAlarmSetsTheRingsAheadAndMovesAMissedRepeatOn() {
        // Rounds now down to the whole minute and adds 30 minutes, so at lands on a minute
        // boundary 29 to 30 minutes ahead. For example, now 10:17:42 gives at 10:47:00.
        long at = (System.currentTimeMillis() / MINUTE + 30) * MINUTE;
        Alarm once = AgendaTests.alarm("开会", at + 60 * MINUTE);
        // The repeating entry starts three days before at with repeat 3001. The final assertion
        // expects its ring at at, three days on from that start.
        Alarm daily = AgendaTests.alarm("吃药", at - 3 * DAY);
        daily.repeat = 3001;
        for (Alarm alarm : Arrays.asList(once, daily)) {
            AlarmHelper.addAlarmTable(alarm);
            AlarmHelper.addAlarmTimes(alarm);
        }
        // The daily ring was missed while the phone was off: its row still holds yesterday.
        AlarmTime missed = MediaDatabase.getInstance(app).getAlarmTimesByUUid(daily.uuid).get(0);
        // Writing back a time one day in the past mimics a ring that never fired. The assertion
        // below expects the reset to move it on to at instead of setting the past time.
        missed.alarmTime = at - DAY;
        MediaDatabase.getInstance(app).insertAlarmTimeTable(missed);
        clearAlarmManager();

        AlarmScheduler.reSetAllAlarm();

        // Sorted trigger times: the repeating ring at at, then the one-time ring an hour later.
        assertEquals(Arrays.asList(at, at + 60 * MINUTE), AlarmSchedulingTest.triggers(app));
    }

    @Test
    public void nextLegalHolidayRingsAtTheAllDayTimeAsAFestivalUntilTurnedOff() {
        // No entries are stored in this test, so the single scheduled alarm is the holiday ring.
        AlarmScheduler.resetAllFestivalAlarm();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = AgendaTests.alarms(app).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        CalendarDate ringAt = new CalendarDate(scheduled.get(0).triggerAtTime);
        // The holiday ring is expected at 08:00 on its day, and still in the future.
        assertEquals(8, ringAt.getHour());
        assertEquals(0, ringAt.getMinutes());
        assertTrue(ringAt.getTimeInMillis() > System.currentTimeMillis());
        FestivalGroup holidays = AlarmHelper.getFestivalGroups().get(0);
        assertEquals("法定节假日", holidays.title);

        // Firing it goes through the receiver, which starts the ring screen with isFestival set
        // and the first holiday's name as title.
        AgendaTests.fireNext(app);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertTrue(shown.getBooleanExtra("isFestival", false));
        assertEquals(holidays.items.get(0).getName(), shown.getStringExtra("title"));

        // With the switch off, the reset must leave AlarmManager empty. The switch is then set
        // back on.
        AppContext.getAppConfig().setFestivalAlarmEnabled(false).save();
        AlarmScheduler.resetAllFestivalAlarm();
        assertTrue(AgendaTests.alarms(app).getScheduledAlarms().isEmpty());
        AppContext.getAppConfig().setFestivalAlarmEnabled(true).save();
    }
}
