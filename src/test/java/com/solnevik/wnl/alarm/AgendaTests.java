package com.solnevik.wnl.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.solnevik.common.AppContext;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.util.AlarmRinger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Shared set-up of the agenda tests. */
public final class AgendaTests {

    private AgendaTests() {
    }

    /** A fresh app with an empty agenda database, and the bundled ringtone playable. */
    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        try {
            Field instance = MediaDatabase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AlarmRinger.stop();
        AlarmRinger.ringPlayer = null;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://com.solnevik.wnl/raw/2131099648")),
                new ShadowMediaPlayer.MediaInfo(800, 0));
        return app;
    }

    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the next ring AlarmManager holds, as the system does at its time. */
    static void fireNext(Context context) {
        alarms(context).fireAlarm(alarms(context).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A one-time reminder with a ring at its time. */
    static Alarm alarm(String title, long time) {
        Alarm alarm = new Alarm();
        alarm.title = title;
        alarm.dateTime = time;
        alarm.categoryId = 3;
        return alarm;
    }
}
