/*
 * Tests the ring screen by firing a stored ring and building NotifyActivity from the same intent
 * the receiver started, so the extras arrive as they do in the app. setUp stores one reminder
 * about 30 minutes ahead and keeps its ring row. Each test then clicks a button and checks the
 * player, the activity and AlarmManager.
 */
package com.solnevik.wnl.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.AlarmTime;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.ui.NotifyActivity;
import com.solnevik.wnl.alarm.util.AlarmRinger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The ring screen: snooze rings again five minutes later, finish stops the ring. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NoWallpaperShadow.class)
public class NotifyActivityTest {

    static final long MINUTE = 60 * 1000L;

    Application app;

    AlarmTime ring;

    @Before
    public void setUp() {
        app = AgendaTests.init();
        Alarm alarm = AgendaTests.alarm("开会", (System.currentTimeMillis() / MINUTE + 30) * MINUTE);
        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);
        // Kept so the snoozed ring can be checked to point back at the same row id.
        ring = MediaDatabase.getInstance(app).getAlarmTimesByUUid(alarm.uuid).get(0);
    }

    /** The buttons' debounce turns clicks back on from the main looper: let it run. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rings the next ring AlarmManager holds and opens the screen the receiver asked for. */
    NotifyActivity ringAndShow() {
        AgendaTests.fireNext(app);
        Intent shown = shadowOf(app).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, so its views can be found
        // and clicked.
        return Robolectric.buildActivity(NotifyActivity.class, shown).setup().get();
    }

    @Test
    public void snoozeRingsTheSameEntryAgainFiveMinutesLaterAndLeavesANotification() {
        NotifyActivity activity = ringAndShow();
        assertEquals("开会", ((TextView) activity.findViewById(R.id.tx_notify_titleTV)).getText().toString());

        // Read before the click as the lower bound for the snooze trigger. The upper bound is read
        // after the click, since the snooze time is taken somewhere in between.
        long clicked = System.currentTimeMillis();
        activity.findViewById(R.id.tx_notify_delayedTV).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(AlarmRinger.ringPlayer.isPlaying());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Snoozing leaves exactly one notification posted.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        ShadowAlarmManager.ScheduledAlarm snoozed = AgendaTests.alarms(app).peekNextScheduledAlarm();
        assertTrue(snoozed.triggerAtTime >= clicked + 5 * MINUTE
                && snoozed.triggerAtTime <= System.currentTimeMillis() + 5 * MINUTE);
        // From Android 12 on a PendingIntent must say whether it is mutable.
        assertTrue(shadowOf(snoozed.operation).isImmutable());

        // The snoozed ring shows the same entry again.
        NotifyActivity again = ringAndShow();
        // The snoozed ring carries the original ring row id in alarmtimeid, so the same entry is
        // shown again.
        assertEquals(ring.rowId, again.getIntent().getLongExtra("alarmtimeid", 0));
        assertEquals("开会", ((TextView) again.findViewById(R.id.tx_notify_titleTV)).getText().toString());
    }

    @Test
    public void finishStopsTheRingAndCloses() {
        NotifyActivity activity = ringAndShow();
        assertTrue(AlarmRinger.ringPlayer.isPlaying());

        // Finish must stop the player and close the screen.
        activity.findViewById(R.id.tx_notify_finish).performClick();

        assertFalse(AlarmRinger.ringPlayer.isPlaying());
        assertTrue(activity.isFinishing());
    }
}
