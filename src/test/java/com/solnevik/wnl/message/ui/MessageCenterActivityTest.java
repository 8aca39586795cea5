/*
 * Drives MessageCenterActivity under Robolectric with the stub server. The message page lists
 * fetched messages, opens a tapped one and deletes selected ones in edit mode. On the notice page,
 * a deleted notice stays gone after the screen is reopened and the server is fetched again.
 * Fetches run in the background and post their results, so the tests poll with await, which idles
 * the main looper between checks. Every opened screen is kept in opened and taken down in
 * tearDown, and setUp clears both message tables before each test.
 */
package com.solnevik.wnl.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.wnl.R;
import com.solnevik.wnl.message.db.MyMessageDao;
import com.solnevik.wnl.message.db.NotifyDbHelper;
import com.solnevik.wnl.message.db.SystemNotice;
import com.solnevik.wnl.message.db.SystemNoticeDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterActivityTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private Application app;
    /**
     * Filled only by open(); tearDown walks it to destroy any screen a test left open.
     */
    private final List<ActivityController<MessageCenterActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        AppContext.getAppConfig().setSystemNotifySign("").save();
        NotifyDbHelper.getInstance(app).getWritableDatabase().delete(NotifyDbHelper.TABL_MSG, null, null);
        NotifyDbHelper.getInstance(app).getWritableDatabase().delete(NotifyDbHelper.TABL_SYSTEM, null, null);
    }

    /** The fragments leave the EventBus on detach: a screen left open would take later tests' events. */
    @After
    public void tearDown() {
        for (ActivityController<MessageCenterActivity> controller : opened) {
            // The notices test destroys its first screen itself before reopening, so only screens
            // not yet destroyed are taken down.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private MessageCenterActivity open() {
        // setup() takes the activity through create, start and resume, so its fragments have views
        // and have begun fetching.
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds (background fetches post their results). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 5 000 000 000 ns, that is 5 s from now.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            // The pause lets the background fetch progress; idling then delivers whatever it has
            // posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any work posted in the same turn that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(ListView list, int index) {
        // List positions count header views: with one header, index 0 is position 1.
        int position = index + list.getHeaderViewsCount();
        // A fresh row view from the adapter is passed to performItemClick, which calls the list's
        // item click listener the way a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(MessageCenterActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverMessagesAreListedReadOpensThePageAndDeletedOnesLeave() throws Exception {
        String messages = "[";
        for (String mid : new String[]{"a", "b", "c"}) {
            // Every message except the first is preceded by a comma, so the array reads [a,b,c],
            // each entry built by the MessageManagerTest helper.
            messages += (mid.equals("a") ? "" : ",") + com.solnevik.wnl.message.MessageManagerTest.message(mid, 0, true);
        }
        stub.data("messages.json", messages + "]");
        final MessageCenterActivity activity = open();
        // Lets the fragment start its fetch before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        final MyMessageDao dao = MyMessageDao.getInstance(app);
        final MyMessageAdapter adapter = activity.myMessageFragment.adapter;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == 3;
            }
        });
        assertEquals(3, dao.getUnReadCount());

        ListView list = activity.myMessageFragment.msgList;
        // Tapping the first row opens its page and marks it read, so unread falls from 3 to 2.
        tap(list, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").startsWith("http://www.calendar.example/m/"));
        assertEquals(2, dao.getUnReadCount());

        click(activity, R.id.action_edit);
        // In edit mode, taps select rows instead of opening them.
        tap(list, 0);
        tap(list, 1);
        // The two selected rows are the read one and one unread one, so deleting them leaves 1
        // row, 1 stored message and 1 unread.
        click(activity, R.id.msg_del);
        assertEquals(1, adapter.getCount());
        assertEquals(1, dao.getNotExpire().size());
        assertEquals(1, dao.getUnReadCount());
    }

    @Test
    public void noticesAreListedAndADeletedOneStaysDeleted() throws Exception {
        stub.data("notices.json", "[{\"id\": \"n1\", \"text\": \"版本更新\", \"date\": \"2024-05-01\", \"type\": 1},"
                + " {\"id\": \"n2\", \"text\": \"节日提醒\", \"date\": \"2024-05-02\", \"type\": 1}]");
        final MessageCenterActivity activity = open();
        // The notices live on the pager's second page.
        activity.mViewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final SystemNoticeAdapter adapter = activity.systemNoticeFragment.adapter;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == 2;
            }
        });

        click(activity, R.id.action_edit);
        ListView list = activity.systemNoticeFragment.msgList;
        int first = list.getHeaderViewsCount();
        // Here the row view itself is clicked, not the list item, to select it in edit mode; first
        // skips any header rows.
        list.getAdapter().getView(first, null, list).performClick();
        // The delete button is looked up inside the notice fragment's own view.
        activity.systemNoticeFragment.getView().findViewById(R.id.msg_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());
        final SystemNoticeDao dao = SystemNoticeDao.getInstance(app);
        // The adapter updates at once but the database delete finishes later, so the test waits
        // until one notice is stored.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return dao.getAllData(NotifyDbHelper.TABL_SYSTEM).size() == 1;
            }
        });

        // The first screen is taken down before the second opens, so its fragments have left the
        // EventBus.
        opened.get(0).pause().stop().destroy();
        // The server now lists the deleted n1 again, next to a new n3.
        stub.data("notices.json", "[{\"id\": \"n1\", \"text\": \"版本更新\", \"date\": \"2024-05-01\", \"type\": 1},"
                + " {\"id\": \"n3\", \"text\": \"新功能\", \"date\": \"2024-05-03\", \"type\": 1}]");
        MessageCenterActivity again = open();
        again.mViewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final SystemNoticeAdapter shown = again.systemNoticeFragment.adapter;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown.getCount() == 2;
            }
        });
        // n1 does not come back: the list shows the kept n2 and the new n3, in that order, and the
        // served text field is read back as title.
        assertEquals("the kept one and the new one", "节日提醒", ((SystemNotice) shown.getItem(0)).title);
        assertEquals("新功能", ((SystemNotice) shown.getItem(1)).title);
    }
}
