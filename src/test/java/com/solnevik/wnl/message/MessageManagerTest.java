/*
 * Exercises MessageManager end to end. Messages fetched from the stub server are written through
 * MyMessageDao and counted as unread. Reporting a click marks a message read and appends a line to
 * a log the stub server keeps. A pushed message goes through PushMessageHandler into the same
 * table and raises a notification whose tap carries its mid. Type 3 messages are not counted;
 * pushMessageNotify turns them into a notification instead. MessageManager and the DAO are
 * singletons over one database, so setUp empties the message table before every test.
 */
package com.solnevik.wnl.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.wnl.message.db.MyMessage;
import com.solnevik.wnl.message.db.MyMessageDao;
import com.solnevik.wnl.message.db.NotifyDbHelper;
import com.solnevik.wnl.push.PushMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageManagerTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private Application app;
    private MyMessageDao dao;

    /** A message as the server holds it, ending in a day (or a day ago). */
    public static String message(String mid, int type, boolean live) {
        // exp_time is in seconds: the current time in ms divided by 1000, plus or minus 86400 (one
        // day). With now at 1000000000 s, a live message ends at 1000086400 and an expired one at
        // 999913600.
        long end = System.currentTimeMillis() / 1000 + (live ? 86400 : -86400);
        return "{\"mid\": \"" + mid + "\", \"title\": \"标题" + mid + "\", \"content\": \"内容\", \"type\": " + type
                + ", \"url\": \"http://www.calendar.example/m/" + mid + "\", \"exp_time\": " + end + "}";
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        dao = MyMessageDao.getInstance(app);
        // The table is wiped so that unread counts start from zero, whatever an earlier test
        // stored.
        NotifyDbHelper.getInstance(app).getWritableDatabase().delete(NotifyDbHelper.TABL_MSG, null, null);
    }

    private List<String> clicks() throws Exception {
        // The stub server writes one JSON line per reported click into its state folder; the tests
        // count and search those lines.
        return Files.readAllLines(new File(stub.server.state, "message_clicks.jsonl").toPath());
    }

    @Test
    public void serverMessagesCountAsUnreadUntilReadAndAFetchAgainKeepsWhatWasRead() throws Exception {
        stub.data("messages.json", "[" + message("a", 0, true) + "," + message("b", 0, true) + ","
                + message("c", 0, true) + "," + message("old", 0, false) + "]");
        MessageManager.getIns().loadMessageDataFromNet().waitForCompletion();
        // Four messages are served, but the expired one is not counted, which leaves 3 unread.
        assertEquals(3, dao.getUnReadCount());

        MyMessage a = dao.getTableByMid("a", null);
        // Reporting the click marks the row read, so unread goes from 3 to 2, and posts one line
        // to the server.
        MessageManager.getIns().reportClickedMsg(a).waitForCompletion();
        assertEquals(2, dao.getUnReadCount());
        assertEquals(1, clicks().size());
        assertTrue(clicks().get(0).contains("\"mid\":\"a\""));
        // A second report for the same message changes nothing on the server.
        MessageManager.getIns().reportClickedMsg(a).waitForCompletion();
        assertEquals("a click is reported once", 1, clicks().size());

        // Fetching the same list again must neither reset a's read flag nor add rows: unread stays
        // 2, and the three live messages are still stored once each.
        MessageManager.getIns().loadMessageDataFromNet().waitForCompletion();
        assertEquals(2, dao.getUnReadCount());
        assertEquals("stored once", 3, dao.getNotExpire().size());
    }

    @Test
    public void aPushedMessageIsStoredAndItsTapReportedByMid() throws Exception {
        // Notifications are switched on and saved before the push arrives, because the test
        // expects one to be posted.
        AppContext.getAppConfig().setAcceptNotify(true).save();
        // The push carries a server-style message in its custom field, built with the same helper
        // as the fetched ones.
        JSONObject push = new JSONObject().put("msg_id", "u1").put("display_type", "custom")
                .put("custom", message("p1", 0, true));
        new PushMessageHandler().handleMessage(app, new UMessage(push));
        assertEquals(1, dao.getUnReadCount());

        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Sending the notification's PendingIntent and then idling the main looper lets the
        // resulting activity start be recorded for getNextStartedActivity.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("message", home.getStringExtra("message"));

        // The mid taken from the started intent is reported through the string overload. This
        // marks p1 read, taking unread from 1 to 0, and logs its click.
        MessageManager.getIns().reportClickedMsg(home.getStringExtra("mid")).waitForCompletion();
        assertEquals(0, dao.getUnReadCount());
        assertTrue(clicks().get(0).contains("\"mid\":\"p1\""));
    }

    @Test
    public void messagesToPushRaiseANotificationOnce() throws Exception {
        stub.data("messages.json", "[" + message("n", 3, true) + "]");
        MessageManager.getIns().loadMessageDataFromNet().waitForCompletion();
        // A type 3 message is stored but left out of the unread count.
        assertEquals("a message to push is not counted", 0, dao.getUnReadCount());

        MessageManager.pushMessageNotify();
        // The second call must not show the same message again, so there is one notification in
        // all.
        MessageManager.pushMessageNotify();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("标题n", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The saved intent carries the message's mid and, nested under target_intent, the page to
        // open with the message's url.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("n", open.getStringExtra("mid"));
        Intent page = open.getParcelableExtra("target_intent");
        assertEquals("http://www.calendar.example/m/n", page.getStringExtra("url"));
    }
}
