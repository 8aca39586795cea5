/*
 * Exercises the home tab, WNLFragment, under Robolectric in a plain FragmentActivity host. The
 * stub server supplies news, weather, sign and online-config data from the stubs/server/data
 * files. Each test opens the tab through openTab, which resets the app, starts the ad manager and
 * commits the fragment. It then drives the tab by posting EventBus events, scrolling, clicking and
 * dispatching touches, and reads back holder class names, collected texts and the month view's
 * DayCell data. tearDown restores the card subscription flags in the app's card config and resets
 * AppContext.selectedDate, since both carry over between tests.
 */
package com.solnevik.wnl.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solnevik.ad.AdManager;
import com.solnevik.common.AppContext;
import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.event.CardSubChangeEvent;
import com.solnevik.common.event.CityCodeEvent;
import com.solnevik.common.preferences.OnlineConfigManager;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.ui.widget.picker.CityPickerView;
import com.solnevik.wnl.R;
import com.solnevik.wnl.WeatherNativeActivity;
import com.solnevik.wnl.WebWeatherDetailActivity;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.ui.AddAlarmActivity;
import com.solnevik.wnl.views.WHFlowView;
import com.solnevik.wnl.views.WMonthView;
import com.solnevik.wnl.views.calendar.DayCell;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WNLFragmentTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * Set by openTab. tearDown skips the host and config cleanup when a test never opened the tab.
     */
    private ActivityController<FragmentActivity> host;

    /** The home tab in a plain host (the launcher comes with StartTest), loaded. */
    private WNLFragment openTab() throws Exception {
        // The unmodified feed, read by a path relative to the working directory of the test run.
        return openTab(new String(Files.readAllBytes(Paths.get("stubs/server/data/news.json")), StandardCharsets.UTF_8));
    }

    private WNLFragment openTab(String news) throws Exception {
        // AgendaScreens.init gives a fresh app with an empty agenda. The ad manager is started on
        // it before the feed loads, and the stub news is set before the fragment's first request.
        Application app = AgendaScreens.init();
        AdManager.initAdManager(app);
        stub.data("news.json", news);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WNLFragment tab = new WNLFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Must follow the host assignment, because settle draws the host's decor view.
        settle();
        return tab;
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
            String user = UserSession.getCurrentUserId();
            // Turns isUpdate off and the weather (WER0001) and sign (CONS00001) subscriptions back
            // on, and clears the weather city code. The keys carry the current user id, the same
            // way the tests build them.
            AppContext.getCardConfig().setBoolean("isUpdate" + user, false).setBoolean("WER0001" + user, true).setBoolean("CONS00001" + user, true).putString("card_weather_city_code", "").save();
        }
        // selectedDate is static. Tests that pick February 2024 or October 2025 would otherwise
        // leave the next test's month view on that month.
        AppContext.selectedDate.setTimeInMillis(System.currentTimeMillis());
    }

    @Test
    public void theHomeTabShowsTheMonthTheLunarAndNoteCardsAndTheServersFeed() throws Exception {
        WNLFragment tab = openTab();

        List<String> holders = new ArrayList<>();
        StringBuilder texts = new StringBuilder();
        cards(tab, holders, texts);
        // The month card only has to be among the first three holders, not necessarily first.
        assertTrue(holders.toString(), holders.subList(0, 3).contains("MonthViewHolder"));
        assertTrue(holders.toString(), holders.contains("LunarViewHolder"));
        assertTrue(holders.toString(), holders.contains("EveryNoteViewHolder"));
        assertTrue(holders.toString(), holders.contains("Inf1ViewHolder") && holders.contains("Inf3ViewHolder"));
        assertTrue(texts.toString(), texts.indexOf("Spring sowing") >= 0);
        assertTrue("the feed's ad row: " + texts, texts.indexOf("广告 feed #1") >= 0);
    }

    @Test
    public void theFeedsFootShowsItsStatesAndTheListScrollsBackAfterTheLastPage() throws Exception {
        WNLFragment tab = openTab();
        // back from the subscription screen, which writes this on leaving
        AppContext.getCardConfig().setBoolean("isUpdate" + UserSession.getCurrentUserId(), true).save();
        // With isUpdate set, this event makes the tab reload its cards, as it does on return from
        // the subscription screen.
        EventBus.getDefault().post(new CardSubChangeEvent());
        settle();
        RecyclerView list = tab.cardListView;
        // The smooth scroll actually runs because settle draws frames. The hard scroll after it
        // puts the last item on screen, so the foot's hasMore view is laid out and findViewById
        // finds it.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.hasMore).getVisibility());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // After the second smooth scroll to the end, the foot switches from hasMore to moMore.
        assertEquals(View.VISIBLE, list.findViewById(R.id.moMore).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.hasMore).getVisibility());
        List<String> holders = new ArrayList<>();
        cards(tab, holders, new StringBuilder());
        // the feed's first page placed the weather and sign cards; the next page adds neither again
        assertEquals(holders.toString(), 1, Collections.frequency(holders, "WeatherViewHolder"));
        assertEquals(holders.toString(), 1, Collections.frequency(holders, "ConstellationViewHolder"));

        assertEquals(View.VISIBLE, tab.mTop.getVisibility()); // back to top, past item 8
        tab.mTop.performClick();
        settle();
        // After the back-to-top click, the first visible item is position 0 again.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue("the month title stays", tab.mTitleView.isShown());
    }

    @Test
    public void aTodoAddedFromPlusShowsOnTheCardsAndAsTodaysDotAtOnce() throws Exception {
        WNLFragment tab = openTab();
        // AgendaScreens.tap settles the main looper itself. started then builds AddAlarmActivity
        // from the intent the tap produced.
        AgendaScreens.tap(tab.getView().findViewById(R.id.menu_main_add));
        AddAlarmActivity add = AgendaScreens.started(host.get(), AddAlarmActivity.class);
        ((ViewPager) add.findViewById(R.id.add_view_pager)).setCurrentItem(1, false);
        AgendaScreens.settle();
        ((EditText) add.findViewById(R.id.todo_et_content)).setText("买牛奶");
        AgendaScreens.tap(add, R.id.save);
        // closeAll destroys the add screen opened through AgendaScreens; settle then gives the
        // home tab time to refresh.
        AgendaScreens.closeAll();
        settle();

        StringBuilder texts = new StringBuilder();
        cards(tab, new ArrayList<String>(), texts);
        assertTrue(texts.toString(), texts.indexOf("买牛奶") >= 0);
        assertTrue(day((WMonthView) monthFlow(tab).getDisplayView(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).hasEvent);
    }

    @Test
    public void theWeatherAndSignCardsShowWhileSubscribed() throws Exception {
        AgendaScreens.init();
        // The subscription keys include the current user id, so it is read after init.
        String user = UserSession.getCurrentUserId();
        AppContext.getCardConfig().setBoolean("WER0001" + user, true).setBoolean("CONS00001" + user, true).save();
        stub.data("cons.json", new String(Files.readAllBytes(Paths.get("stubs/server/data/cons.json")), StandardCharsets.UTF_8));
        stub.data("weather.json", new String(Files.readAllBytes(Paths.get("stubs/server/data/weather.json")), StandardCharsets.UTF_8));
        ReflectionHelpers.setStaticField(LocationProvider.class, "instance", null); // no city located yet
        WNLFragment tab = openTab();
        // the city located after the weather card's first load: the card loads its weather
        RuntimeEnvironment.getApplication().getSharedPreferences("location_com.solnevik.wnl", 0).edit()
                .putString("location_citycode", "101010100").commit();
        // The city code is stored in the location preferences with commit, which writes at once,
        // before the event is posted.
        EventBus.getDefault().post(new CityCodeEvent("101010100"));
        settle();
        List<String> holders = new ArrayList<>();
        StringBuilder texts = new StringBuilder();
        cards(tab, holders, texts);
        assertTrue(holders.toString(), holders.contains("WeatherViewHolder") && holders.contains("ConstellationViewHolder"));
        // collectTexts ends each text with '|', so "|北京 晴 26" matches a view text that begins with
        // 北京 晴 26.
        assertTrue(texts.toString(), texts.toString().contains("|北京 晴 26"));
        // the sign's fortune of today: its levels and its text
        assertTrue(texts.toString(), texts.toString().matches("(?s).*\\|综合\\d星 爱情\\d星 事业\\d星 财富\\d星 健康\\d星\\|[^|]+\\|.*"));
        // no note for the day: the note card (under the lunar card) takes no room
        tab.cardListView.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder note = tab.cardListView.findViewHolderForAdapterPosition(2);
        assertEquals("EveryNoteViewHolder", note.getClass().getSimpleName());
        // The holder is still bound at position 2, but it is laid out with zero height.
        assertEquals(0, note.itemView.getHeight());

        // With WER0001 off, the reload drops only the weather card; the sign card stays.
        AppContext.getCardConfig().setBoolean("WER0001" + user, false).save();
        EventBus.getDefault().post(new CardSubChangeEvent());
        settle();
        holders.clear();
        cards(tab, holders, new StringBuilder());
        assertFalse(holders.toString(), holders.contains("WeatherViewHolder"));
        assertTrue(holders.toString(), holders.contains("ConstellationViewHolder"));
    }

    @Test
    public void aWeatherCardSwitchedOffBeforeTheFeedPlacesItStaysAway() throws Exception {
        JSONArray news = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/news.json")), StandardCharsets.UTF_8));
        // Each remove(0) and add moves the feed's first entry to its end.
        news.add(news.remove(0)); // the weather and sign cards' places on the second page
        news.add(news.remove(0));
        WNLFragment tab = openTab(news.toJSONString());
        // Switched off after the first page loads but before the second page, which carries the
        // weather slot, is scrolled in.
        AppContext.getCardConfig().setBoolean("WER0001" + UserSession.getCurrentUserId(), false).save();
        EventBus.getDefault().post(new CardSubChangeEvent());
        settle();
        RecyclerView list = tab.cardListView;
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1); // the second page
        settle();
        List<String> holders = new ArrayList<>();
        cards(tab, holders, new StringBuilder());
        assertTrue(holders.toString(), holders.contains("Inf1ViewHolder") && holders.contains("ConstellationViewHolder"));
        assertFalse(holders.toString(), holders.contains("WeatherViewHolder"));
    }

    @Test
    public void theWeatherCardOpensTheWebScreenForACityAbroadAndTheNativeOneWithItsAdForACityAtHome() throws Exception {
        Application app = AgendaScreens.init();
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null); // one per app, as the weather screen's ads need
        ReflectionHelpers.setStaticField(LocationProvider.class, "instance", null);
        String user = UserSession.getCurrentUserId();
        AppContext.getCardConfig().setBoolean("WER0001" + user, true)
                .putString("card_weather_city_code", "A0101").save();
        stub.data("weather.json", new String(Files.readAllBytes(Paths.get("stubs/server/data/weather.json")), StandardCharsets.UTF_8));
        stub.data("online_config.json", new String(Files.readAllBytes(Paths.get("stubs/server/data/online_config.json")), StandardCharsets.UTF_8));
        // waitForCompletion blocks until the online config has loaded, so the tab sees it from its
        // first load.
        OnlineConfigManager.getInstance().updateOnlineConfig(app).waitForCompletion();
        WNLFragment tab = openTab();
        View card = null;
        // Scrolls through each position until a WeatherViewHolder is bound. card stays null if
        // none is, and the click below then throws.
        for (int i = 0; card == null && i < tab.cardListView.getAdapter().getItemCount(); i++) {
            tab.cardListView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = tab.cardListView.findViewHolderForAdapterPosition(i);
            card = holder != null && holder.getClass().getSimpleName().equals("WeatherViewHolder") ? holder.itemView : null;
        }

        card.findViewById(R.id.weather_content).performClick();
        // Robolectric only records the start, so the screen is built from the intent by hand.
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(WebWeatherDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<WebWeatherDetailActivity> web = Robolectric.buildActivity(WebWeatherDetailActivity.class, opened).setup();
        web.get().findViewById(R.id.title).performClick(); // its picker: 南京
        ((CityPickerView) web.get().findViewById(R.id.picker_city)).restoreValue("101190101");
        web.get().findViewById(R.id.city_confirm).performClick();
        web.pause().stop().destroy();
        // The web screen is destroyed first so it is gone before the card reloads.
        settle(); // the card loads the city picked

        card.findViewById(R.id.weather_content).performClick();
        opened = shadowOf(host.get()).getNextStartedActivity();
        // With the city now 101190101, the card opens the native screen instead.
        assertEquals(WeatherNativeActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<WeatherNativeActivity> screen = Robolectric.buildActivity(WeatherNativeActivity.class, opened).setup();
        WeatherNativeActivity weather = screen.get();
        TextView temperature = (TextView) weather.findViewById(R.id.temp);
        // Waits up to 250 rounds of 20 ms real sleep for both the ad view and the stub temperature
        // 24 to appear.
        for (int i = 0; i < 250 && (weather.findViewById(R.id.device_line1).findViewWithTag("ad_view") == null
                || !"24".equals(temperature.getText().toString())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("南京", ((TextView) weather.findViewById(R.id.title)).getText().toString());
        assertEquals("24", temperature.getText().toString());
        assertEquals(View.VISIBLE, weather.findViewById(R.id.content_root_li).getVisibility());
        assertTrue("the ad", weather.findViewById(R.id.device_line1).findViewWithTag("ad_view") != null);

        weather.findViewById(R.id.city_check).performClick(); // its picker: 东京
        ((CityPickerView) weather.findViewById(R.id.citypicker)).restoreValue("A0101");
        weather.findViewById(R.id.complete).performClick();
        // After switching to A0101, the screen reloads; the same bounded wait expects the
        // temperature 20.
        for (int i = 0; i < 250 && !"20".equals(temperature.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("20", temperature.getText().toString());
        assertEquals("no hourly chart abroad", View.GONE, weather.findViewById(R.id.forecast_hour_root).getVisibility());
        screen.pause().stop().destroy();
        settle(); // the card loads the city picked
        card.findViewById(R.id.weather_content).performClick();
        opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(WebWeatherDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The web screen receives the picked city code in the CITYID extra.
        assertEquals("A0101", opened.getStringExtra("CITYID"));
    }

    /** The holder class names and texts of all cards, scrolling down the list. */
    private static void cards(WNLFragment tab, List<String> holders, StringBuilder texts) {
        RecyclerView list = tab.cardListView;
        // A RecyclerView binds holders only near the screen, so each position is scrolled in and
        // laid out in turn. A null holder, one that layout did not place, is skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holders.add(holder.getClass().getSimpleName());
                collectTexts(holder.itemView, texts);
            }
        }
        // Returns to the top, so later helpers such as monthFlow find position 0 bound.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMonthOfAChosenDateShowsItsLunarLabelsAndADotOnADayWithAReminder() throws Exception {
        WNLFragment tab = openTab();
        Alarm alarm = new Alarm();
        alarm.title = "拜年";
        // The reminder falls at 10:00 on 14 February 2024. Both the alarm row and its times are
        // written, and the month view marks only that day, not 13 February.
        alarm.dateTime = new CalendarDate(2024, 2, 14).setTime(10, 0, 0).getTimeInMillis();
        alarm.categoryId = 3;
        AlarmHelper.addAlarmTable(alarm);
        AlarmHelper.addAlarmTimes(alarm);

        // AppContext.selectedDate is set and then passed itself to selectDate, which moves the
        // month view to February 2024.
        AppContext.selectedDate.setTimeInMillis(new CalendarDate(2024, 2, 10).getTimeInMillis());
        tab.getMVController().selectDate(AppContext.selectedDate);
        settle();

        assertEquals("2024年02月", tab.mTitleView.getText().toString());
        WMonthView month = (WMonthView) monthFlow(tab).getDisplayView();
        // festivalText carries a festival, solar-term or lunar-day label for each cell.
        assertEquals("春节", day(month, 10).festivalText);
        assertEquals("立春", day(month, 4).festivalText);
        assertEquals("初三", day(month, 12).festivalText);
        assertTrue(day(month, 14).hasEvent);
        assertFalse(day(month, 13).hasEvent);
    }

    @Test
    public void october2025ShowsTheNoticesDaysOffAndMakeUpWorkingDaysApart() throws Exception {
        WNLFragment tab = openTab();
        AppContext.selectedDate.setTimeInMillis(new CalendarDate(2025, 10, 6).getTimeInMillis());
        tab.getMVController().selectDate(AppContext.selectedDate);
        settle();

        WMonthView month = (WMonthView) monthFlow(tab).getDisplayView();
        Drawable rest = day(month, 1).holidayBitmap;
        Drawable work = day(month, 11).holidayBitmap;
        // Days off and make-up working days get different drawables. Each kind reuses one drawable
        // object, hence assertSame for 2 to 8 October.
        assertTrue(rest != null && work != null && rest != work);
        for (int d = 2; d <= 8; d++) {
            assertSame(rest, day(month, d).holidayBitmap);
        }
        assertNull(day(month, 9).holidayBitmap);
        // getFirstIndex is the position of day 1 in getDrawData; three cells before it is 28
        // September, among the leading days of the previous month.
        DayCell september28 = month.getDrawData().get(month.getFirstIndex() - 3);
        assertEquals(28, september28.getDate().get(Calendar.DAY_OF_MONTH));
        assertSame(work, september28.holidayBitmap);
    }

    @Test
    public void aSwipeToTheLeftShowsTheNextMonth() throws Exception {
        WNLFragment tab = openTab();
        WHFlowView flow = monthFlow(tab);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);

        // A leftward drag from 90% to 15% of the width: five moves of 15% each, 10 ms apart, then
        // the up event at 60 ms.
        long t = SystemClock.uptimeMillis();
        int y = flow.getHeight() / 2;
        int width = flow.getWidth();
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            flow.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, width * (0.9f - i * 0.15f), y, 0));
        }
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, width * 0.15f, y, 0));
        settle();

        // Calendar.MONTH counts from 0, so 1 is added for the title's zero-padded month.
        assertEquals(String.format("%d年%02d月", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1), tab.mTitleView.getText().toString());
        WMonthView month = (WMonthView) flow.getDisplayView();
        assertEquals(next.get(Calendar.MONTH), month.getDrawData().get(month.getFirstIndex()).getDate().get(Calendar.MONTH));
    }

    private static WHFlowView monthFlow(WNLFragment tab) {
        // Assumes the month card is bound at position 0; otherwise this throws a
        // NullPointerException.
        return (WHFlowView) tab.cardListView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.monthView);
    }

    /** The cell of the given day of the month the view shows. */
    private static DayCell day(WMonthView month, int dayOfMonth) {
        // Day 1 sits at getFirstIndex, so day 14 sits 13 cells later. The assert guards against a
        // layout where that offset misses the day.
        DayCell cell = month.getDrawData().get(month.getFirstIndex() + dayOfMonth - 1);
        assertEquals(dayOfMonth, cell.getDate().get(Calendar.DAY_OF_MONTH));
        return cell;
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            // Every TextView, EditText included, adds its text and a '|'; views that are neither a
            // TextView nor a ViewGroup add nothing.
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lets background loads finish and the main thread run what they posted, and draws frames as the screen does (scroll animations step in draw). */
    private void settle() throws InterruptedException {
        View decor = host.get().getWindow().getDecorView();
        // Uses the host window's laid-out decor size; createBitmap throws if the width or height
        // is still 0.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Eight rounds of 30 ms real sleep for background threads, each followed by 20 frames of
        // 16 ms looper time with a draw. That gives about 2.5 s of simulated time per settle.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(30);
            for (int f = 0; f < 20; f++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                decor.draw(frame);
            }
        }
    }
}
