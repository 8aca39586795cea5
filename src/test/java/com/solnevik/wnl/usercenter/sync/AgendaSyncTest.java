package com.solnevik.wnl.usercenter.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.event.AnnexEvent;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;
import com.solnevik.wnl.alarm.util.ImageUtil;
import com.solnevik.wnl.alarm.util.OssClient;
import com.solnevik.wnl.usercenter.sync.event.SyncCompletedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Json;

/** The agenda goes up to the sync server for the logged-in user and comes back on a cleared app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgendaSyncTest {

    static final long MINUTE = 60 * 1000L;

    @Rule
    public final StubServerRule stub = new StubServerRule();

    Application app;
    public int completed;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        // Room for the media cache (ImageUtil needs 5 MB free).
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 100000, 100000);
        // Each test starts from empty storage with u42 logged in, before registering for events.
        clearAppState();
        EventBusUtils.registerEvent(this);
    }

    @After
    public void tearDown() {
        EventBusUtils.unregisterEvent(this);
        UserSession.setCurrentUser(null);
    }

    @Subscribe
    public void onSyncCompleted(SyncCompletedEvent event) {
        completed++;
    }

    @Test
    public void reminderWithPhotoAndTodoComeBackOnAClearedAppOfTheSameUser() throws Exception {
        // Tomorrow at 10:00 in milliseconds, a time not yet passed when the download's entries are
        // read back.
        long at = new CalendarDate().getNextDay(1).setTime(10, 0, 0).getTimeInMillis();
        Alarm alarm = alarm("体检", at);
        alarm.repeat = 3001;
        alarm.alarmAhead1 = 15 * MINUTE;
        alarm.alarmAhead6 = 120 * MINUTE;
        // Stored as text in milliseconds: "300000".
        alarm.extraText6 = String.valueOf(5 * MINUTE);
        AlarmHelper.addAlarmTable(alarm);
        File photo = new File(app.getFilesDir(), "photo.jpg");
        byte[] bytes = "a photo's bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        // The photo is attached through the media list AnnexEvent builds for a picked file; its
        // bytes are compared after the round trip.
        AlarmHelper.saveMedia(alarm.uuid, AnnexEvent.postEventForMedia(photo.getPath()).medias);
        Todo todo = new Todo();
        todo.content = "买牛奶";
        todo.setIsAlarm(true);
        todo.alarmTime = at - 60 * MINUTE;
        NotSyncTodoRepository.insertTodo(todo);

        NoteSyncManager.getInstance().startNoteAndAlarmUp(true, false).waitForCompletion();
        clearAppState();
        // Resets the count so that the final check covers the download alone, which must post
        // exactly one completion.
        completed = 0;
        NoteSyncManager.getInstance().startDownLoadNote(true).waitForCompletion();

        List<Alarm> alarms = AlarmHelper.getAllValidAlarmTable(null);
        assertEquals(1, alarms.size());
        Alarm back = alarms.get(0);
        assertEquals(alarm.uuid, back.uuid);
        assertEquals("体检", back.title);
        assertEquals(at, back.dateTime);
        assertEquals(3001, back.repeat);
        // Only the first and sixth advance offsets were set; the other four must come back as
        // zero.
        assertArrayEquals(new long[]{15 * MINUTE, 0, 0, 0, 0, 120 * MINUTE},
                new long[]{back.alarmAhead1, back.alarmAhead2, back.alarmAhead3, back.alarmAhead4,
                        back.alarmAhead5, back.alarmAhead6});
        assertEquals(String.valueOf(5 * MINUTE), back.extraText6);
        // Rings at the three advance notices.
        assertEquals(3, MediaDatabase.getInstance(app).getAlarmTimesByUUid(alarm.uuid).size());
        List<Media> media = back.getMediaInfo();
        assertEquals(1, media.size());
        // The photo is looked up in the image cache under the name held as its thumbnail URL and
        // must match the original bytes exactly.
        File file = new File(ImageUtil.SNA(ImageUtil.IMAGE_TYPE), media.get(0).getThumbnailUrl());
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));

        List<Todo> todos = NotSyncTodoRepository.getValidAndNoFinishTodo();
        assertEquals(1, todos.size());
        assertEquals("买牛奶", todos.get(0).content);
        assertEquals(at - 60 * MINUTE, todos.get(0).alarmTime);
        assertTrue(todos.get(0).isSync());
        assertEquals(1, completed);
    }

    @Test
    public void photoComesBackWhileTheSystemPartitionIsFull() throws Exception {
        // As on a phone: the read-only system partition has no room; the cache lies elsewhere.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 0, 0);
        Alarm alarm = alarm("体检", new CalendarDate().getNextDay(1).setTime(10, 0, 0).getTimeInMillis());
        AlarmHelper.addAlarmTable(alarm);
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), "a photo's bytes".getBytes(StandardCharsets.UTF_8));
        AlarmHelper.saveMedia(alarm.uuid, AnnexEvent.postEventForMedia(photo.getPath()).medias);

        NoteSyncManager.getInstance().startNoteAndAlarmUp(true, false).waitForCompletion();
        clearAppState();
        NoteSyncManager.getInstance().startDownLoadNote(true).waitForCompletion();

        Media media = AlarmHelper.getAllValidAlarmTable(null).get(0).getMediaInfo().get(0);
        // Passes only if the download stores the photo without needing free space on the root
        // directory.
        assertTrue(new File(ImageUtil.SNA(ImageUtil.IMAGE_TYPE), media.getThumbnailUrl()).isFile());
    }

    @Test
    public void secondUploadSendsOnlyTheEntryChangedSinceTheFirst() throws Exception {
        long at = new CalendarDate().getNextDay(2).setTime(9, 0, 0).getTimeInMillis();
        Alarm kept = alarm("交房租", at);
        Alarm changed = alarm("开会", at);
        AlarmHelper.addAlarmTable(kept);
        AlarmHelper.addAlarmTable(changed);
        NoteSyncManager.getInstance().startNoteAndAlarmUp(true, false).waitForCompletion();

        changed.title = "开会改到下午";
        // Only this entry is saved again after the first upload.
        AlarmHelper.addAlarmTable(changed);
        NoteSyncManager.getInstance().startNoteAndAlarmUp(true, false).waitForCompletion();

        // The stub server writes one JSON line per upload, each with an "ids" list of the entries
        // sent.
        List<String> uploads = Files.readAllLines(new File(stub.server.state, "sync/uploads.jsonl").toPath());
        assertEquals(2, uploads.size());
        assertEquals(2, ((List<?>) Json.parseObject(uploads.get(0)).get("ids")).size());
        Map<String, Object> second = Json.parseObject(uploads.get(1));
        assertEquals(Collections.singletonList(changed.uuid), second.get("ids"));
    }

    private static Alarm alarm(String title, long time) {
        Alarm alarm = new Alarm();
        alarm.title = title;
        alarm.dateTime = time;
        // No uuid is set here; the tests read alarm.uuid only after addAlarmTable.
        alarm.categoryId = 3;
        return alarm;
    }

    /** The app as after clearing its data (database, preferences, cache), then the same user logs in. */
    private void clearAppState() {
        // The database is closed before its singleton is dropped and its file deleted, so no open
        // handle outlives the reset.
        MediaDatabase.getInstance(app).close();
        reset(MediaDatabase.class);
        reset(OssClient.class);
        app.deleteDatabase("media.db");
        // listFiles gives null when the folder does not exist yet. Each file name minus ".xml" is
        // a preferences name, which is cleared and committed synchronously.
        File[] prefs = new File(app.getDataDir(), "shared_prefs").listFiles();
        for (File file : prefs == null ? new File[0] : prefs) {
            app.getSharedPreferences(file.getName().replace(".xml", ""), 0).edit().clear().commit();
        }
        delete(app.getCacheDir());
        // The same user as before the clear, so the download fetches what this user uploaded.
        UserSession.setCurrentUser(JSON.parseObject("{\"userId\": \"u42\", \"accessToken\": \"token-u42\"}"));
    }

    private static void reset(Class<?> type) {
        try {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // Nulls the static instance field so the old object cannot be returned from it; a
            // missing field fails the test as an AssertionError instead of going unnoticed.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // Children are deleted first because File.delete removes a directory only when it is
        // empty; listFiles gives null for plain files, which ends the recursion.
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        // The directory itself goes too; a failed delete is ignored.
        file.delete();
    }
}
