package com.solnevik.wnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.event.DayChangedEvent;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;
import com.solnevik.wnl.usercenter.sync.event.SyncFinishEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The log-in page's auth command logs the user in on the app's side. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebLoginTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * onLogin sets this on whatever thread posts the event; if no event arrives it stays null and
     * the isLogout call below throws.
     */
    DayChangedEvent login;
    /**
     * A count of one means the first sync finish is enough; the test waits up to ten seconds
     * because the download finishes asynchronously.
     */
    final CountDownLatch synced = new CountDownLatch(1);

    @Subscribe
    public void onLogin(DayChangedEvent event) {
        login = event;
    }

    @Subscribe
    public void onSynced(SyncFinishEvent event) {
        synced.countDown();
    }

    @After
    public void tearDown() {
        EventBusUtils.unregisterEvent(this);
        UserSession.setCurrentUser(null);
    }

    @Test
    public void authStoresTheUserGivesHimTheEntriesMadeBeforeDownloadsHisNotesAndReturnsOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        // The database singleton is cleared by reflection so it is created again for this test's
        // application.
        Field instance = MediaDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserSession.setCurrentUser(null);
        Alarm alarm = new Alarm();
        alarm.title = "体检";
        // The alarm is set one day ahead, so it counts among the valid alarms read back below.
        alarm.dateTime = System.currentTimeMillis() + 86400000L;
        alarm.categoryId = 3;
        AlarmHelper.addAlarmTable(alarm);
        Todo todo = new Todo();
        todo.content = "买牛奶";
        NotSyncTodoRepository.insertTodo(todo);
        // Registering after the offline entries are stored and before the page opens lets the test
        // see every event the login posts.
        EventBusUtils.registerEvent(this);

        WebLoginActivity page = Robolectric.buildActivity(WebLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The login URL carries the client name, the device id, an empty user name because no one
        // is logged in, sync=1, and the version code 2 given to AppContext.init.
        assertEquals("http://www.calendar.example/androidview/wnl_login_new/index1.html?clientname=SampleVendor.cnCalendar.Android"
                        + "&clientid=" + AppContext.getDeviceId() + "&username=&sync=1&themeid=&versioncode=2",
                WebPageTest.reply(page));
        // The auth payload is URL-encoded JSON after the hash; send also asserts that the web view
        // client consumed the URL.
        WebPageTest.send(page, "protocol://auth#" + URLEncoder.encode("{\"userId\":\"u42\",\"accessToken\":\"t42\"}", "utf-8"));

        assertEquals("u42", UserSession.getCurrentUserId());
        assertFalse(login.isLogout());
        assertEquals("u42", AlarmHelper.getAllValidAlarmTable(null).get(0).userId);
        assertEquals("u42", NotSyncTodoRepository.getNotSyncTodo().get(0).userId);
        assertTrue(synced.await(10, TimeUnit.SECONDS));
        // A positive lastupdatetime in the alarm preferences is the sign, checked here, that the
        // notes download ran.
        assertTrue("the download ran", app.getSharedPreferences("alarm", 0).getLong("lastupdatetime", 0) > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
