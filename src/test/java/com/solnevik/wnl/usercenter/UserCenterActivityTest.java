package com.solnevik.wnl.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.event.DayChangedEvent;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.ui.dialog.ActionSheet;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterActivityTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    DayChangedEvent dayChanged;
    /**
     * Kept in a field so tearDown can destroy the screen even when the test fails part way.
     */
    ActivityController<UserCenterActivity> controller;

    @Subscribe
    public void onDayChanged(DayChangedEvent event) {
        dayChanged = event;
    }

    @After
    public void tearDown() {
        EventBusUtils.unregisterEvent(this);
        // The screen only finishes and stays on the EventBus until destroyed: it would take later tests' events.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UserSession.setCurrentUser(null);
    }

    @Test
    public void logOutOffersToUploadTheTodoNotSyncedFirst() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        // Clears the database singleton so this test's application gets its own database rather
        // than one left by an earlier test.
        Field instance = MediaDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserSession.setCurrentUser(JSON.parseObject("{\"userId\": \"u7\", \"accessToken\": \"t7\", \"nickname\": \"小明\"}"));
        Todo todo = new Todo();
        todo.content = "买牛奶";
        // One unsynced entry is what makes the sheet offer the upload button.
        NotSyncTodoRepository.insertTodo(todo);
        EventBusUtils.registerEvent(this);
        controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        UserCenterActivity activity = controller.get();

        activity.findViewById(R.id.logout).performClick();
        pick(1);
        // Polls every 10 ms, for at most five seconds, while the dialog shows.
        for (long end = System.currentTimeMillis() + 5000;
             activity.loadingDialog.isShowing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The end of the sync reaches the screen, which closes its progress dialog.
        assertFalse(activity.loadingDialog.isShowing());
        // The file's existence shows the stub server received the upload.
        assertTrue(new File(stub.server.state, "sync/uploads.jsonl").exists());
        assertTrue(NotSyncTodoRepository.getNotSyncTodo().isEmpty());

        // Nothing is left to upload: the sheet offers only to log out.
        activity.findViewById(R.id.logout).performClick();
        pick(0);
        assertFalse(UserSession.hasLogin());
        // onDayChanged sets this field; without the event it stays null and the check throws.
        assertTrue(dayChanged.isLogout());
        assertTrue(activity.isFinishing());
    }

    /** Taps a button of the action sheet shown last. */
    private static void pick(int which) {
        // Runs the work the logout click posted, so the sheet is showing when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) sheet.findViewById(com.solnevik.ui.R.id.buttons);
        // Under the title: log out, and upload when entries wait for it.
        assertEquals(which == 1 ? 3 : 2, buttons.getChildCount());
        buttons.findViewWithTag(which).performClick();
        // Runs what the button posted, so callers see its effect at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
