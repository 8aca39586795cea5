/*
 * Drives the agenda tab, and the screens it opens, through the shared AgendaScreens helpers. These
 * open and settle screens, act on views and on the front dialog, find shown text, and poll until a
 * lookup succeeds. Each test gets a fresh tab in setUp and ends with every screen closed and no
 * user logged in. After acting through the views, tests check what was stored (MediaDatabase,
 * NotSyncTodoRepository), what the tab shows (through card) and the next ring (Robolectric's
 * AlarmManager shadow). Private helpers at the end add a reminder, open the add screen on a given
 * page and wait for a card.
 */
package com.solnevik.wnl.pages;

import static com.solnevik.wnl.pages.AgendaScreens.dialog;
import static com.solnevik.wnl.pages.AgendaScreens.find;
import static com.solnevik.wnl.pages.AgendaScreens.started;
import static com.solnevik.wnl.pages.AgendaScreens.tap;
import static com.solnevik.wnl.pages.AgendaScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solnevik.common.AppContext;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.ui.widget.picker.NumberPicker;
import com.solnevik.ui.widget.picker.NumberPickerTest;
import com.solnevik.wnl.R;
import com.solnevik.wnl.WebActivity;
import com.solnevik.wnl.alarm.address.MapActivity;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.event.AlarmAddedEvent;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;
import com.solnevik.wnl.alarm.ui.AddAlarmActivity;
import com.solnevik.wnl.alarm.ui.AddAlarmFragment;
import com.solnevik.wnl.alarm.ui.AddBirthdayFragment;
import com.solnevik.wnl.alarm.ui.AddTodoFragment;
import com.solnevik.wnl.alarm.ui.AlarmEditActivity;
import com.solnevik.wnl.alarm.ui.AlarmSearchActivity;
import com.solnevik.wnl.alarm.ui.ContactsActivity;
import com.solnevik.wnl.alarm.util.AlarmTimeUtils;
import com.solnevik.wnl.alarm.widget.AlarmItemView;
import com.solnevik.wnl.alarm.widget.TodoItemView;
import com.solnevik.wnl.usercenter.sync.NoteSyncManager;
import com.solnevik.wnl.webview.YLWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

/**
 * The agenda tab's jobs, driven from the tab (hosted in a plain FragmentActivity; the launcher is
 * StartTest's): add a reminder, see and open it, edit, search, delete, share; a todo; a
 * birthday from the contacts; an entry handed over by a web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgendaFragmentTest {

    /**
     * Weekday labels indexed by Calendar's day of week minus one: Sunday (1) is index 0 and
     * Saturday (7) is index 6.
     */
    static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    @Rule
    public final StubServerRule stub = new StubServerRule();

    Application app;
    AgendaFragment tab;

    @Before
    public void setUp() {
        // The shared setup runs first, then the tab is opened in its host activity.
        app = AgendaScreens.init();
        tab = AgendaScreens.openTab();
    }

    @After
    public void tearDown() {
        AgendaScreens.closeAll();
        // Tests that log a user in rely on this to leave later tests logged out.
        UserSession.setCurrentUser(null);
    }

    @Test
    public void reminderWithTimeAdvanceAndWeeklyRepeatIsListedAndShowsItsDetails() throws Exception {
        CalendarDate expected = new CalendarDate(AlarmTimeUtils.getAlarmDefaultTime());
        // This is the hour addReminder's picker moves to: the default hour plus one, wrapped at
        // 24, so 23 becomes 0 on the same date.
        expected.set(Calendar.HOUR_OF_DAY, (expected.getHour() + 1) % 24);
        // Today's weekday as 0 to 6, the same index that WEEKDAYS and the repeat bit use.
        int today = CalendarDate.getInstance().getDayOfWeek() - 1;

        Alarm alarm = addReminder("开会");

        assertEquals(expected.getTimeInMillis(), alarm.dateTime);
        // 15 minutes in milliseconds: 15 × 60 × 1000 = 900000.
        assertEquals(15 * 60 * 1000L, alarm.alarmAhead1);
        assertFalse(alarm.getOnTimeAlarm());
        // The weekly repeat is 4000 plus one bit for the chosen weekday. On a Wednesday (day 4,
        // index 3) that is 4000 + 8 = 4008.
        assertEquals(4000 + (1 << today), alarm.repeat);
        // Its ring, 15 minutes ahead of its next time, is set.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        tap(card("开会"));
        View details = dialog().getWindow().getDecorView();
        // The details dialog must span the whole window width.
        assertEquals(tab.getActivity().getWindow().getDecorView().getWidth(), details.getWidth());
        assertNotNull(find(details, "提前15分"));
        assertNotNull(find(details, "每周" + WEEKDAYS[today]));
        assertNotNull(find(details, expected.toDateString("yyyy年M月d日 HH:mm")));
    }

    @Test
    public void weeklyReminderStartingLaterInTheWeekIsListedAndRingsOnItsFirstDay() throws Exception {
        // Saved two days ahead with the weekday the repeat panel preselects: today's.
        Alarm alarm = new Alarm();
        alarm.title = "周会";
        // Two days from today, at 9:30.
        alarm.dateTime = new CalendarDate().getNextDay(2).setTime(9, 30, 0).getTimeInMillis();
        // Repeats only on today's weekday, so the start day itself is not one of its days.
        alarm.repeat = 4000 + (1 << (CalendarDate.getInstance().getDayOfWeek() - 1));
        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);
        // The alarm row and its ring times go straight into storage. The event then makes the tab
        // add the card, as if the add screen had saved it.
        EventBusUtils.postEvent(new AlarmAddedEvent(alarm).setIsCreate(true));

        assertNotNull(card("周会"));
        // The start falls two days ahead, on another weekday, so the first ring is a week from
        // today at 9:30. For example: today is Monday, the start is Wednesday, and the ring is
        // next Monday.
        assertEquals(new CalendarDate().getNextDay(7).setTime(9, 30, 0).getTimeInMillis(),
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void todoTimeShowsOnA24HourClock() throws Exception {
        Todo todo = new Todo();
        todo.content = "跑步";
        todo.setIsAlarm(true);
        // Tomorrow at 20:00, an hour that reads differently on a 12-hour clock.
        todo.alarmTime = new CalendarDate().getNextDay(1).setTime(20, 0, 0).getTimeInMillis();
        NotSyncTodoRepository.insertTodo(todo);
        EventBusUtils.postEvent(new AlarmAddedEvent(todo).setIsCreate(true));

        View row = card("跑步");
        while (!(row instanceof TodoItemView)) {
            row = (View) row.getParent();
        }
        String time = ((TextView) row.findViewById(R.id.alarm_time)).getText().toString();
        assertTrue(time, time.startsWith("20:00"));
    }

    @Test
    public void placeTypedOnTheMapScreenShowsOnTheCard() throws Exception {
        AddAlarmActivity add = openAdd(0);
        ((EditText) add.findViewById(R.id.alarm_edit_text)).setText("看牙");
        tap(add, R.id.alarm_annex_set);
        tap(add, R.id.address_ground);
        MapActivity map = started(add, MapActivity.class);
        // The map screen's content root holds the form, and the form's first child is the place
        // field.
        ViewGroup form = (ViewGroup) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("口腔医院");
        // Confirming hands the typed place back to the add screen's place row.
        tap(find(map.getWindow().getDecorView(), "确定"));
        assertNotNull(find(add.findViewById(R.id.address_ground), "口腔医院"));
        tap(add, R.id.save);

        View card = card("看牙");
        // Climbs to the whole reminder card so the place is looked for only inside it.
        while (!(card instanceof AlarmItemView)) {
            card = (View) card.getParent();
        }
        assertNotNull(find(card, "口腔医院"));
    }

    @Test
    public void voiceNoteRecordedInTheEditorIsKeptWithTheReminder() throws Exception {
        // Room for the recordings' folder (ImageUtil wants 5 MB free).
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 100000, 100000);
        AddAlarmActivity add = openAdd(0);
        ((EditText) add.findViewById(R.id.alarm_edit_text)).setText("练口语");
        tap(add, R.id.alarm_annex_set);
        // Opens the recorder dialog; its button starts recording and its label turns to the pause
        // text.
        tap(add, R.id.alarm_recorder_empty);
        tap(dialog(), R.id.alarm_recorder_button);
        assertNotNull(find(dialog().getWindow().getDecorView(), "暂停录音"));
        // Shorter than 2.5 s (by the wall clock the screen reads) is not kept.
        Thread.sleep(2600);
        // Completing after 2.6 s keeps the recording, so the recorder row on the add screen
        // becomes visible.
        tap(dialog(), R.id.complete);
        assertEquals(View.VISIBLE, add.findViewById(R.id.recorder_ground).getVisibility());
        tap(add, R.id.save);

        card("练口语");
        // The only stored reminder, read back with every filter null.
        Alarm stored = MediaDatabase.getInstance(app).getAlarmList(null, null, null, null, null, null).get(0);
        List<Media> recordings = stored.getRecorderMediaInfo();
        assertEquals(1, recordings.size());
        assertTrue(recordings.get(0).filePath, recordings.get(0).filePath.endsWith(".mp3"));
    }

    @Test
    public void editingTheTitleFromTheDetailsRenamesTheEntry() throws Exception {
        Alarm alarm = addReminder("开会");
        tap(card("开会"));
        // The details dialog's edit button opens the editor on this entry.
        tap(dialog(), R.id.edit);
        AlarmEditActivity edit = started(tab.getActivity(), AlarmEditActivity.class);
        ((EditText) edit.findViewById(R.id.alarm_edit_text)).setText("部门例会");
        tap(edit, R.id.complete);

        // Completing closes the editor.
        assertTrue(edit.isFinishing());
        assertNotNull(card("部门例会"));
        assertNull(find(tab.getView(), "开会"));
        List<Alarm> stored = MediaDatabase.getInstance(app).getAlarmList(null, null, null, null, null, null);
        assertEquals(1, stored.size());
        // The uuid is the same and there is a single row, so the entry was renamed in place rather
        // than stored again.
        assertEquals(alarm.uuid, stored.get(0).uuid);
        assertEquals("部门例会", stored.get(0).title);
    }

    @Test
    public void searchFindsTheEntryAndDeletingItThereTakesItOffEveryList() throws Exception {
        Alarm alarm = addReminder("开会");
        addReminder("体检");
        tap(tab.getView().findViewById(R.id.search));
        AlarmSearchActivity search = started(tab.getActivity(), AlarmSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_editext)).setText("会");
        View list = search.findViewById(R.id.list_view);
        // The search runs asynchronously, so until waits for the other entry to drop out.
        assertTrue(until(() -> find(list, "体检") == null));
        assertNotNull(find(list, "开会"));

        tap(find(list, "开会"));
        tap(dialog(), R.id.delete);
        // Delete asks for confirmation in a second dialog.
        tap(dialog(), R.id.ok);

        assertTrue(until(() -> find(list, "开会") == null));
        assertNull(find(tab.getView(), "开会"));
        // The other entry stays on the tab.
        assertNotNull(find(tab.getView(), "体检"));
        // Never synced, so it is gone outright (a synced one stays marked for the next upload).
        assertNull(MediaDatabase.getInstance(app).getAlarmTableByUUid(alarm.uuid));
        // Its ring times are removed along with it.
        assertTrue(MediaDatabase.getInstance(app).getAlarmTimesByUUid(alarm.uuid).isEmpty());
    }

    @Test
    public void todoWithAReminderIsListedAndEditedFromItsDetails() throws Exception {
        AddAlarmActivity add = openAdd(1);
        View page = page(add, AddTodoFragment.class);
        ((EditText) page.findViewById(R.id.todo_et_content)).setText("买牛奶");
        tap(page.findViewById(R.id.todo_btn_alarm));
        // Turning the reminder on opens a dialog; completing it keeps its preset time.
        tap(dialog(), R.id.complete);
        tap(add, R.id.save);

        List<Todo> todos = NotSyncTodoRepository.getValidAndNoFinishTodo();
        assertEquals(1, todos.size());
        assertTrue(todos.get(0).isAlarm());
        assertEquals(1, MediaDatabase.getInstance(app).getAlarmTimesByUUid(todos.get(0).uuid).size());

        // Its details, and from there its editor.
        tap(card("买牛奶"));
        tap(dialog(), R.id.todo_detail_edit);
        AlarmEditActivity edit = started(tab.getActivity(), AlarmEditActivity.class);
        ((EditText) edit.findViewById(R.id.todo_et_content)).setText("买酸奶");
        tap(edit, R.id.complete);
        assertNotNull(card("买酸奶"));
        assertNull(find(tab.getView(), "买牛奶"));
        assertEquals("买酸奶", MediaDatabase.getInstance(app).getTodoTableByUuid(todos.get(0).uuid).content);
    }

    @Test
    public void birthdayPickedFromTheContactsIsListedEveryYear() throws Exception {
        CalendarDate birthday = new CalendarDate().getNextDay(3);
        // The fake provider answers for the contacts authority, so the picker reads these two
        // entries; only the second has a birthday.
        ContactsFake contacts = Robolectric.setupContentProvider(ContactsFake.class, ContactsContract.AUTHORITY);
        contacts.add(7, "李四", "13800000000", null);
        // The birthday has year 1990 and the month and day of three days from today.
        contacts.add(9, "张三", "13900000000", "1990-" + birthday.toDateString("MM-dd"));

        AddAlarmActivity add = openAdd(2);
        View page = page(add, AddBirthdayFragment.class);
        tap(page.findViewById(R.id.contact_icon));
        ContactsActivity picker = started(add, ContactsActivity.class);
        View list = picker.findViewById(R.id.tx_contacts_listView);
        // until waits for the list to load; the name's grandparent is the whole contact row.
        View row = (View) until(() -> find(list, "张三")).getParent().getParent();
        assertNotNull(find(row, "1990-" + birthday.toDateString("MM-dd")));
        tap(row.findViewById(R.id.tx_contacts_item_checkBox));
        tap(picker, R.id.tx_title_saveTV);
        // Picking the contact fills the title with its name.
        assertEquals("张三", ((TextView) page.findViewById(R.id.alarm_edit_text)).getText().toString());
        tap(add, R.id.save);

        assertNotNull(card("张三"));
        Alarm stored = MediaDatabase.getInstance(app).getAlarmList(null, null, null, null, null, null).get(0);
        // The entry is stored with category 4 and repeat 1000, and its date keeps the contact's
        // year as well as the month and day.
        assertEquals(4, stored.categoryId);
        assertEquals(1000, stored.repeat);
        assertEquals("1990-" + birthday.toDateString("MM-dd"), new CalendarDate(stored.dateTime).toDateString("yyyy-MM-dd"));
    }

    @Test
    public void entryHandedOverByAWebPageOpensTheEditorFilledIn() throws Exception {
        long at = new CalendarDate().getNextDay(2).setTime(9, 30, 0).getTimeInMillis();
        // The payload is JSON with tdatetime in seconds (at / 1000). It is Base64-encoded without
        // line breaks and placed after the "?" of the link.
        String data = Base64.encodeToString(("{\"title\":\"看展览\",\"tdatetime\":" + at / 1000
                + ",\"needalarm\":true}").getBytes("UTF-8"), Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wnl://alarm?" + data));
        // The link must resolve to the editor through the app's manifest.
        assertEquals(AlarmEditActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        AlarmEditActivity edit = AgendaScreens.open(AlarmEditActivity.class, link);
        AgendaScreens.settle();
        assertEquals("看展览", ((EditText) edit.findViewById(R.id.alarm_edit_text)).getText().toString());
        // Completing stores the entry, and the tab, still open, shows it.
        tap(edit, R.id.complete);

        assertNotNull(card("看展览"));
        // The stored time equals the millisecond value the test started from.
        assertEquals(at, MediaDatabase.getInstance(app).getAlarmList(null, null, null, null, null, null).get(0).dateTime);
    }

    @Test
    public void reminderSetByAWebPageIsListedAndRings() throws Exception {
        // A logged-in user for the web page's request.
        UserSession.setCurrentUser(JSON.parseObject("{\"userId\": \"u42\", \"accessToken\": \"token-u42\"}"));
        long at = new CalendarDate().getNextDay(1).setTime(10, 0, 0).getTimeInMillis();
        WebActivity web = AgendaScreens.open(WebActivity.class,
                BaikeRequest.createDefault(app, "http://www.calendar.example/page.html").getIntent());
        // The first fragment is the web fragment, and its controller gives the WebView on top.
        WebView page = ((YLWebFragment) web.getSupportFragmentManager().getFragments().get(0))
                .getWebController().getTopDisplayWebView();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "protocol://setalarm#" + URLEncoder.encode(
                "{\"title\":\"看展览\",\"startDate\":\"" + at / 1000 + "\",\"createDate\":\"0\","
                        + "\"lastUpdateDate\":\"0\",\"alarm\":true}", "utf-8"));

        assertNotNull(card("看展览"));
        // The next ring falls at the start time itself.
        assertEquals(at, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void sharingASyncedReminderSharesItsPageOnTheServer() throws Exception {
        UserSession.setCurrentUser(JSON.parseObject("{\"userId\": \"u42\", \"accessToken\": \"token-u42\"}"));
        addReminder("开会");
        // Uploads the new reminder for the logged-in user and waits, so the reminder has a page on
        // the server before it is shared.
        NoteSyncManager.getInstance().startNoteAndAlarmUp(true, false).waitForCompletion();

        tap(card("开会"));
        tap(dialog(), R.id.share);
        // Waits until the front dialog no longer has the share button, which means the share board
        // has replaced the details.
        Dialog board = until(() -> dialog().findViewById(R.id.share) == null ? dialog() : null);
        ViewGroup grid = (ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
        // Taps the board's first target.
        tap(grid.getChildAt(0));

        // The started activity is a chooser; the send intent is nested in its EXTRA_INTENT.
        Intent send = shadowOf(tab.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("提醒:开会"));
        // The link is the last space-separated token of the shared text.
        String url = text.substring(text.lastIndexOf(' ') + 1);
        assertTrue(url, url.startsWith("https://www.calendar-sync.example/note/"));
        // Fetches the shared page from the stub server; it must show the reminder's title as a
        // heading.
        String page = HttpClient.getAsync(url, null, null).execute().body().string();
        assertTrue(page, page.contains("<h1>开会</h1>"));
    }

    @Test
    public void reminderStartedFromAPastDayOfTheMonthStartsOnThatDayWithoutRinging() {
        CalendarDate day = new CalendarDate().getNextDay(-3).clearTime();
        // The shared selected date is saved here and put back at the end.
        long selected = AppContext.selectedDate.getTimeInMillis();
        // Selects the day three days ago, at midnight.
        AppContext.selectedDate.setTimeInMillis(day.getTimeInMillis());
        Bundle args = new Bundle();
        // The form is opened as if from the month view.
        args.putBoolean("isMonth", true);
        AddAlarmFragment form = new AddAlarmFragment();
        form.setArguments(args);
        FragmentActivity host = AgendaScreens.open(FragmentActivity.class, null);
        // commitNow adds the form synchronously, so its view exists before settle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        AgendaScreens.settle();

        // The default reminder time on the selected day.
        CalendarDate expected = new CalendarDate(AlarmTimeUtils.getAlarmDefaultTime(day.clone()));
        assertNotNull(find(form.getView(), expected.toDateString("yyyy年MM月dd日 HH:mm")));
        // A past start is shown without a ring.
        assertNotNull(find(form.getView(), "不提醒"));
        AppContext.selectedDate.setTimeInMillis(selected);
    }

    /** Adds a reminder from the tab: title, the hour after the default, 15 minutes ahead, weekly. */
    private Alarm addReminder(String title) throws Exception {
        AddAlarmActivity add = openAdd(0);
        ((EditText) add.findViewById(R.id.alarm_edit_text)).setText(title);
        tap(add, R.id.alarm_time_set);
        // One tap below the middle of the hour wheel moves it to the next hour.
        NumberPickerTest.tapBelowTheMiddle((NumberPicker) dialog().findViewById(R.id.hour));
        tap(dialog(), R.id.complete);
        tap(add, R.id.alarm_advance_set);
        tap(dialog(), R.id.alarm_advance_set_15_min);
        tap(dialog(), R.id.complete);
        tap(add, R.id.alarm_repeat_set);
        tap(dialog(), R.id.alarm_repeat_week);
        tap(dialog(), R.id.complete);
        tap(add, R.id.save);
        // Saving closes the add screen.
        assertTrue(add.isFinishing());
        assertNotNull(card(title));
        // Looks the entry up by title; exactly one row must match.
        List<Alarm> found = MediaDatabase.getInstance(app).getAlarmList(null, "TITLE=?", new String[]{title},
                null, null, null);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The add screen, opened from the tab's "+", on the given page (0 reminder, 1 todo, 2 birthday). */
    private AddAlarmActivity openAdd(int pageIndex) {
        tap(tab.getView().findViewById(R.id.add));
        AddAlarmActivity add = started(tab.getActivity(), AddAlarmActivity.class);
        ((ViewPager) add.findViewById(R.id.add_view_pager)).setCurrentItem(pageIndex, false);
        AgendaScreens.settle();
        return add;
    }

    private static View page(AddAlarmActivity add, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the requested type; if there is none, the test
        // fails with an AssertionError.
        for (Fragment fragment : add.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The tab's row showing this title. */
    private View card(String title) throws Exception {
        // Polls the tab until one of its views shows this title, and returns that view.
        return until(() -> find(tab.getView(), title));
    }
}
