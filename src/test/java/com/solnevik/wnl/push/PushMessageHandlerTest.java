/*
 * Checks the push message handler through the push agent that AppContext provides. A custom
 * message is delivered, and the test expects a notification titled and worded from the nested
 * "custom" JSON. Sending its content intent must record "click" under the message's msg_id in the
 * "push_track" preferences and start the home screen in a new task with source "push", and sending
 * its delete intent then overwrites that entry with "dismiss". With notifications turned off in
 * the app config, delivery must show nothing.
 */
package com.solnevik.wnl.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.solnevik.common.AppContext;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageHandlerTest {

    /**
     * The "custom" field is itself a JSON string with escaped quotes holding the title and
     * content, so the handler must parse it a second time.
     */
    private static final String MESSAGE = "{\"msg_id\":\"m1\",\"display_type\":\"custom\","
            + "\"custom\":\"{\\\"title\\\":\\\"立春\\\",\\\"content\\\":\\\"明天立春\\\"}\"}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        // The handler is installed before each test, so a delivered message reaches it.
        AppContext.getPushAgent().setMessageHandler(new PushMessageHandler());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void deliveredMessageIsShownAndItsClickTrackedAndOpensHome() throws Exception {
        PushAgent.getInstance(app).deliverMessage(MESSAGE);

        Notification notification = notifications().get(0);
        assertEquals("立春", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天立春", notification.extras.getString(Notification.EXTRA_TEXT));

        notification.contentIntent.send();
        // Idling runs the work that sending the intent queued on the main looper before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("click", app.getSharedPreferences("push_track", 0).getString("m1", null));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("push", home.getStringExtra("source"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The delete intent writes to the same "m1" key, replacing "click" with "dismiss".
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dismiss", app.getSharedPreferences("push_track", 0).getString("m1", null));
    }

    @Test
    public void nothingIsShownWhileNotificationsAreTurnedOff() throws Exception {
        AppContext.getAppConfig().setAcceptNotify(false);
        // The config change alone is not enough; the agent is asked to refresh its state before
        // delivery.
        AppContext.getPushAgent().updatePushState();

        PushAgent.getInstance(app).deliverMessage(MESSAGE);

        assertTrue(notifications().isEmpty());
    }
}
