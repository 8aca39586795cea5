/*
 * Drives a stored ring through AgendaTests.fireNext, which fires what the shadow AlarmManager
 * holds and runs the main looper. It then checks what the receiver leaves behind: the static
 * AlarmRinger.ringPlayer and the next started activity. The tests cover playback, the ringtone
 * fallback, moving a repeating ring on, and a ring whose rows were deleted. AgendaTests.init
 * clears the player and the database before each test, so a null ringPlayer means nothing rang.
 */
package com.solnevik.wnl.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.solnevik.common.AppContext;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.AlarmTime;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.util.AlarmRinger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

/** A due ring reaches AlarmReceiver through AlarmManager: it rings and shows NotifyActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmRingTest {

    static final long MINUTE = 60 * 1000L;

    Application app;

    @Before
    public void setUp() {
        app = AgendaTests.init();
    }

    @Test
    public void firedRingPlaysAndShowsTheEntryInNotifyActivity() {
        // A minute-aligned time just under 30 minutes ahead, so the stored ring time and the
        // thisAlarmTime extra compare exactly with at.
        long at = (System.currentTimeMillis() / MINUTE + 30) * MINUTE;
        Alarm alarm = AgendaTests.alarm("开会", at);
        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);
        // Read before firing, so the alarmtimeid extra of the started screen can be matched to
        // this row's id.
        AlarmTime ring = MediaDatabase.getInstance(app).getAlarmTimesByUUid(alarm.uuid).get(0);

        AgendaTests.fireNext(app);

        assertTrue(AlarmRinger.ringPlayer.isPlaying());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solnevik.wnl.alarm.ui.NotifyActivity", shown.getComponent().getClassName());
        assertEquals(ring.rowId, shown.getLongExtra("alarmtimeid", 0));
        assertEquals(at, shown.getLongExtra("thisAlarmTime", 0));
    }

    @Test
    public void missingCustomRingtoneRingsWithTheBundledOne() {
        // The ringtone setting points to a file that doesn't exist. The player must still play,
        // using the bundled sound that AgendaTests.init registers with ShadowMediaPlayer.
        AppContext.getAppConfig().setAlarmRingtone(Uri.fromFile(new File(app.getFilesDir(), "gone.mp3")).toString()).save();
        Alarm alarm = AgendaTests.alarm("开会", System.currentTimeMillis() + 30 * MINUTE);
        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);

        AgendaTests.fireNext(app);
        // Set back to empty right after firing, before the assertion can fail and skip it.
        AppContext.getAppConfig().setAlarmRingtone("").save();

        assertTrue(AlarmRinger.ringPlayer.isPlaying());
    }

    @Test
    public void dailyRingIsSetToTheNextDayOnceItRang() throws InterruptedException {
        long day = 24 * 60 * MINUTE;
        // The database is opened before the clock is read, which keeps its creation out of the one
        // second by which the ring lies ahead.
        MediaDatabase.getInstance(app).getWritableDatabase();
        long at = System.currentTimeMillis() + 1000;
        // Starts one day before at with repeat 3001. The first assertion checks that scheduling
        // moves it to at, one second from now.
        Alarm alarm = AgendaTests.alarm("吃药", at - day);
        alarm.repeat = 3001;
        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);
        assertEquals(Collections.singletonList(at), AlarmSchedulingTest.triggers(app));

        // Sleeps in 50 ms steps until the clock is past at, so the ring's time is gone when it
        // fires. The assertion after firing then expects the next ring a day later.
        while (System.currentTimeMillis() <= at) {
            Thread.sleep(50);
        }
        AgendaTests.fireNext(app);

        assertEquals(Collections.singletonList(at + day), AlarmSchedulingTest.triggers(app));
    }

    @Test
    public void ringOfADeletedEntryIsDropped() {
        Alarm alarm = AgendaTests.alarm("取快递", System.currentTimeMillis() + 30 * MINUTE);
        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);
        // Only the ring rows are deleted and the AlarmManager entry stays. Firing it therefore
        // reaches a receiver with no row to read, and nothing may show or play.
        MediaDatabase.getInstance(app).deleteAlarmTimeTableByUUid(alarm.uuid);

        AgendaTests.fireNext(app);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AlarmRinger.ringPlayer);
    }
}
