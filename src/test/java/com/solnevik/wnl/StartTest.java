/*
 * Starts the real WNL application under Robolectric and drives its start paths against the
 * StubServerRule server: the launcher intent, a notification, a link and a pushed message. It
 * covers the logo, the guide, the splash ad, the four tabs, the back-twice exit, the title's date
 * dialog moving the month grid, and the main service putting alarms back. setUp clears cached
 * static singletons so each test gets its own config and database. Every screen is opened through
 * open, so tearDown can close it, run the looper, then clear the push and share statics. run
 * interleaves looper idling with real sleeps, because the app's background threads post results to
 * the main thread.
 */
package com.solnevik.wnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.preferences.OnlineConfigManager;
import com.solnevik.common.share.ShareApi;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.ui.widget.picker.DatePicker;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.message.MessageManagerTest;
import com.solnevik.wnl.notification.NotificationHelper;
import com.solnevik.wnl.pages.WNLFragment;
import com.solnevik.wnl.views.WHFlowView;
import com.solnevik.wnl.views.WMonthView;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The app's start through its own application class, from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Serves the app's HTTP requests; a test can replace a served file through data() before the
     * app fetches it.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * The application Robolectric built from the manifest; setUp asserts it is WNL, because the
     * tests rely on its start work.
     */
    Application app;
    /**
     * Every activity controller opened through open; tearDown closes them in the order they were
     * opened.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only WNL's own application class does the start work these tests check, such as starting
        // the main service.
        assertTrue(app instanceof WNL);
        // A new process: the config and the agenda database of this test's app, not a cached one.
        forget(AppContext.class, "appConfig");
        // Cleared so the alarm helpers open this test app's database instead of one kept in a
        // static field from an earlier test.
        forget(MediaDatabase.class, "instance");
        // Granted: the start's permission check has nothing to ask.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * The screens are closed, and the push agents and share defaults WNL made for this app not
     * handed on (the default picture would be shared through a later test's stale FileProvider).
     */
    @After
    public void tearDown() throws Exception {
        // Closing takes each screen to destroyed, so none keeps running into the next test.
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        // An event the app's threads posted to a screen just before it closed is run now: left
        // queued, the looper's reset would drop it and stall EventBus's main-thread delivery for
        // the tests after this one.
        run(100);
        // Cleared through reflection so the next test's application creates its own push agent.
        forget(AppContext.class, "pushAgent");
        forget(PushAgent.class, "instance");
        // Reset so no later test shares through defaults that this app set.
        ShareApi.DEFAULT_SHARE_TITLE = null;
        ShareApi.DEFAULT_SHARE_URL = null;
        ShareApi.DEFAULT_SHARE_IMAGE = null;
    }

    @Test
    public void firstStartShowsTheLogoThenTheGuideThenTheHomeTab() throws Exception {
        // No startedBefore call here, so the app takes its first-boot path.
        WNLActivity activity = launch(launcher());
        ViewGroup splash = activity.findViewById(R.id.splash);
        // During the first start, child 0 of the splash container is the logo image.
        assertTrue("the logo", splash.getChildAt(0) instanceof ImageView);

        // After 1.5 s of looper time the logo is expected to have started the guide activity.
        run(1500);
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = open(GuideActivity.class, guideIntent);
        // Each of the three flings advances the guide: it must not be finishing before any fling
        // and must be finishing after the third.
        for (int step = 1; step <= 3; step++) {
            assertFalse(guide.isFinishing());
            flingUp(guide.findViewById(R.id.step_image_group));
            run(500);
        }
        assertTrue(guide.isFinishing());

        // Another 0.5 s lets the start finish: the splash is hidden as INVISIBLE and the MAIN
        // fragment is showing.
        run(500);
        assertEquals(View.INVISIBLE, splash.getVisibility());
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("MAIN");
        assertTrue(home instanceof WNLFragment && home.isVisible());
    }

    @Test
    public void laterStartShowsTheSplashAdThenFourTabsAndBackTwiceExits() throws Exception {
        // Serves an online config with a single splash ad position. The config is fetched and
        // awaited before launch so the splash has it on hand.
        stub.data("online_config.json", "{\"ad_splash\": {\"poslist\": [{\"name\": \"plain_splash\","
                + " \"key\": \"plain:splash\", \"p\": 100, \"style\": 1, \"delay\": 3}]}}");
        OnlineConfigManager.getInstance().updateOnlineConfig(app).waitForCompletion();
        // Marks the first boot as done, so the launch takes the later-start path with the splash
        // ad.
        startedBefore();

        WNLActivity activity = launch(launcher());
        // After 1.1 s the ad still covers the screen, while the four-item menu has already been
        // built underneath.
        run(1100);
        ViewGroup splash = activity.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue("the ad", splash.getChildCount() > 0);
        ViewGroup menu = activity.findViewById(R.id.main_menu);
        assertEquals("built after 1 s, under the ad", 4, menu.getChildCount());

        // Waits until isLaunching turns false, then expects the splash to be hidden.
        untilHome(activity);
        assertEquals(View.INVISIBLE, splash.getVisibility());
        String[] tabs = activity.getTabHelper().tabTitles;
        // Starts at 1 because tab 0 is already showing. Each click must start a slide-in
        // animation, show the new tab, select its menu item and hide the previous tab.
        for (int i = 1; i < tabs.length; i++) {
            menu.getChildAt(i).performClick();
            // Runs the pending fragment transaction now, so the tab and its view exist before the
            // animation is checked.
            activity.getSupportFragmentManager().executePendingTransactions();
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(tabs[i]);
            assertNotNull("slides in", tab.getView().getAnimation());
            // 300 ms of looper time lets the slide finish before visibility is checked.
            run(300);
            assertTrue(tabs[i], tab.isVisible() && menu.getChildAt(i).isSelected());
            assertFalse(activity.getSupportFragmentManager().findFragmentByTag(tabs[i - 1]).isVisible());
        }

        // The first back press only shows the exit toast; only a second press finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次,退出应用!", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDatePickedInTheTitlesDialogMovesTheMonthGrid() throws Exception {
        startedBefore();
        WNLActivity activity = launch(launcher());
        untilHome(activity);
        WNLFragment home = (WNLFragment) activity.getSupportFragmentManager().findFragmentByTag("MAIN");
        // Clicking the title opens the date dialog, which ShadowDialog reports as the latest one.
        home.getView().findViewById(R.id.tb_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.picker_date_picker)).setDate(new CalendarDate(2025, 10, 6));
        dialog.findViewById(R.id.ok).performClick();
        View decor = activity.getWindow().getDecorView();
        // An off-screen canvas the size of the window, so the views can be drawn without a
        // display.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 rounds of 20 ms run plus a draw give about 800 ms of looper time. Drawing is needed
        // because the grid advances its page turn during draw.
        for (int i = 0; i < 40; i++) {
            run(20);
            decor.draw(frame); // the grid's page turn steps in draw
        }

        // The finally block resets the static selectedDate so later tests start from the current
        // time.
        try {
            assertEquals("2025-10-06", new CalendarDate(AppContext.selectedDate.getTimeInMillis()).toDateString("yyyy-MM-dd"));
            WMonthView month = (WMonthView) ((WHFlowView) home.getView().findViewById(R.id.monthView)).getDisplayView();
            // The entry at the grid's first index is the first day of the displayed month, so the
            // grid must have moved to the picked month.
            Calendar first = month.getDrawData().get(month.getFirstIndex()).getDate();
            assertEquals("2025-10-01", new CalendarDate(first.getTimeInMillis()).toDateString("yyyy-MM-dd"));
        } finally {
            AppContext.selectedDate.setTimeInMillis(System.currentTimeMillis());
        }
    }

    @Test
    public void notificationOrLinkOpensTheAppAndThenItsPage() throws Exception {
        startedBefore();
        // Posts a notification through the app's helper; sending its contentIntent starts
        // WNLActivity, which once home opens WebActivity with the notification's keyword.
        NotificationHelper.getInstance().popNotification(app, "春节", "今天春节", "春节", 1, 0, 7, true);
        notifications().get(0).contentIntent.send();
        // idle(0) runs only the work already due, which is enough to record the activity start
        // from the sent intent.
        idle(0);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(WNLActivity.class.getName(), home.getComponent().getClassName());
        // The page is started only after the splash is over, so it is read after untilHome.
        untilHome(launch(home));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solnevik.wnl.WebActivity", page.getComponent().getClassName());
        assertEquals("春节", page.getStringExtra("KEYWORD"));

        // A link intent follows the same route: home first, then a page whose url extra is the
        // link.
        untilHome(launch(WNL.getLinkIntent(app, "http://www.calendar.example/page.html")));
        page = shadowOf(app).getNextStartedActivity();
        assertEquals("http://www.calendar.example/page.html", page.getStringExtra("url"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Earlier notifications were cancelled, so index 0 is this push's notification. Its custom
        // payload comes from MessageManagerTest.message for id p1, and the page opened is expected
        // to be that message's address.
        PushAgent.getInstance(app).deliverMessage("{\"msg_id\":\"m2\",\"display_type\":\"custom\",\"custom\":"
                + JSONObject.quote(MessageManagerTest.message("p1", 0, true)) + "}");
        notifications().get(0).contentIntent.send();
        idle(0);
        untilHome(launch(shadowOf(app).getNextStartedActivity()));
        page = shadowOf(app).getNextStartedActivity();
        assertEquals("a pushed message's page", "http://www.calendar.example/m/p1", page.getStringExtra("url"));
    }

    @Test
    public void theServiceStartedWithTheAppPutsTheAlarmsBackAndPushedMessagesAreShown() throws Exception {
        Alarm alarm = new Alarm();
        alarm.title = "开会";
        // Rounds the current time down to a whole minute in milliseconds and adds 30 minutes; for
        // example, a clock at 10:00:45 gives 10:30:00.
        alarm.dateTime = (System.currentTimeMillis() / 60000 + 30) * 60000;
        alarm.categoryId = 3;
        // Storing and scheduling the alarm first, then cancelling every scheduled alarm, leaves
        // the alarm in the database with nothing scheduled for it.
        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm ring : shadowOf(manager).getScheduledAlarms()) {
            manager.cancel(ring.operation); // the phone was restarted
        }

        // WNL started the main service itself when the application was created; the test takes
        // that intent from the shadow's record of started services.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WNLMainService.class.getName(), started.getComponent().getClassName());
        ServiceController<WNLMainService> service = Robolectric.buildService(WNLMainService.class, started).create();
        // onStartCommand must return START_STICKY. Rescheduling runs on the app's threads, so the
        // test polls up to 100 times 20 ms for an alarm at exactly alarm.dateTime.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(started, 0, 1));
        boolean ringsAgain = false;
        for (int i = 0; i < 100 && !ringsAgain; i++) {
            Thread.sleep(20);
            for (ShadowAlarmManager.ScheduledAlarm ring : shadowOf(manager).getScheduledAlarms()) {
                // The |= keeps ringsAgain true once any scheduled alarm matches the time.
                ringsAgain |= ring.triggerAtTime == alarm.dateTime;
            }
        }
        assertTrue(ringsAgain);
        service.destroy();

        // A custom message whose payload holds a title and content must appear as a notification
        // titled 立春.
        PushAgent.getInstance(app).deliverMessage("{\"msg_id\":\"m1\",\"display_type\":\"custom\","
                + "\"custom\":\"{\\\"title\\\":\\\"立春\\\",\\\"content\\\":\\\"明天立春\\\"}\"}");
        assertEquals("立春", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    WNLActivity launch(Intent intent) {
        return open(WNLActivity.class, intent);
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The controller is added to screens before setup, so tearDown still reaches it if setup
        // throws.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** Runs the main looper until the splash is over (at most 10 s). */
    static void untilHome(WNLActivity activity) throws InterruptedException {
        // At most 100 rounds of 100 ms, about 10 s of looper time; the loop ends early once the
        // splash is over.
        for (int i = 0; i < 100 && activity.isLaunching; i++) {
            run(100);
        }
        assertFalse(activity.isLaunching);
    }

    /** The app has been started once before (the first boot is done). */
    static void startedBefore() {
        // The result is ignored; the call is made only so the stored config counts this app
        // version's first boot as done.
        AppContext.getAppConfig().isFirstBoot(AppContext.appVersion);
    }

    List<Notification> notifications() {
        // The shadow keeps every notification that is posted and not cancelled; the tests read the
        // one at index 0.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Sets a static field to null through reflection, including private ones. The field must be
     * declared on owner itself, otherwise getDeclaredField throws.
     */
    static void forget(Class<?> owner, String field) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper in steps, giving the app's threads time between them. */
    static void run(long ms) throws InterruptedException {
        // Each 20 ms of looper time gets 5 ms of real sleep; run(1500), for example, takes 75
        // steps and about 375 ms of real time.
        for (long t = 0; t < ms; t += 20) {
            idle(20);
            Thread.sleep(5);
        }
    }

    /** A quick upward swipe. */
    static void flingUp(View view) {
        // Sends four events 10 ms apart, starting at 80% of the view's height and moving up 150 px
        // per event. With a height of 1000 px that gives y 800, 650, 500 and 350: 450 px in 30 ms,
        // fast enough to count as a fling.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], x, y - i * 150, 0);
            view.dispatchTouchEvent(event);
            // Each event is recycled after dispatch, returning it to MotionEvent's pool.
            event.recycle();
        }
    }
}
