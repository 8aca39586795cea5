/*
 * Exercises the almanac tab end to end under Robolectric. Each test hosts a fresh HLFragment in a
 * plain FragmentActivity and feeds the stub server a cards.json. It then drives the tab by
 * clicking its views or calling its date listener, and reads back the title, the card texts and
 * the started intents. Loads finish asynchronously, so the helpers poll: they advance the main
 * looper and sleep briefly in bounded loops until the expected title or card count shows, then
 * assert. In open, the app context and the stub data are set before the fragment is committed, so
 * its first load already sees them.
 */
package com.solnevik.wnl.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.HttpClientProvider;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.EncodeUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.tools.HLExplain;
import com.solnevik.wnl.tools.TimeExplain;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The almanac tab, hosted in a plain FragmentActivity (the launcher, WNLActivity, is StartTest's),
 * on the shipped almanac data and the stand-in server's cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HLFragmentTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private FragmentActivity host;
    private HLFragment tab;

    @Before
    public void open() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        // The tools card has seq 2 and the pictures card has seq 1. The tests expect the pictures
        // at position 1 and the tools at position 2, which means the cards are placed by seq
        // rather than by their order in the JSON.
        stub.data("cards.json", "{\"cards\": [{\"id\": \"tools\", \"seq\": 2, \"layoutType\": 1, \"tools\": ["
                + "{\"name\": \"节日\", \"landUrl\": \"http://www.calendar.example/tools/festival\"},"
                + "{\"name\": \"星座\", \"landUrl\": \"http://www.calendar.example/tools/zodiac\"}]},"
                + "{\"id\": \"zjcs\", \"seq\": 1, \"layoutType\": 0,"
                + " \"carousels\": [{\"landUrl\": \"http://www.calendar.example/topic/1\"}],"
                + " \"recommend\": {\"landUrl\": \"http://www.calendar.example/topic/3\"},"
                + " \"generals\": [{\"landUrl\": \"http://www.calendar.example/topic/4\"}]}]}");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone
        host = Robolectric.setupActivity(FragmentActivity.class);
        tab = new HLFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    @Test
    public void showsTheAlmanacOfAChosenDayAndMovesDayByDayWithinTheRangeAndBackToToday() {
        // The expected texts below are the almanac of 16 June 2024 as the shipped data gives it:
        // lunar date, stems and branches, then the good, bad, clash and deity rows.
        View card = chooseDay(new CalendarDate(2024, 6, 16));
        assertEquals("五月十一", text(card.findViewWithTag("lunarMonth")) + text(card.findViewWithTag("lunarDate")));
        assertEquals("甲辰年 庚午月 辛亥日", text(card.findViewWithTag("ststr")));
        assertEquals("捕捉 祭祀 纳财", label(card, "yi"));
        assertEquals("开市 移徙 出行 合酱 嫁娶", label(card, "ji"));
        assertEquals("冲蛇煞西", label(card, "cs"));
        assertEquals("朱雀", label(card, "zs"));

        card.findViewById(R.id.arrow_right1).performClick();
        awaitTitle("2024年06月17日");
        assertEquals("甲辰年 庚午月 壬子日", text(card.findViewWithTag("ststr")));
        // Once the tab has moved off today, the back-to-today control is shown.
        assertEquals(View.VISIBLE, tab.mTodayView.getVisibility());

        // the last day the calendar has: the right arrow stays on it
        card = chooseDay(AppContext.maxDate);
        card.findViewById(R.id.arrow_right1).performClick();
        // A fixed idle rather than awaitTitle, since the title is expected not to change and there
        // is no new value to wait for.
        idle(500);
        assertEquals("2099年12月31日", tab.mTitleView.getText().toString());

        tab.mTodayView.performClick();
        // The expected title is built from the real clock, so this check follows whatever day the
        // test runs on.
        awaitTitle(DateUtils2.formate(Calendar.getInstance(), "yyyy年MM月dd日"));
    }

    @Test
    public void showsTheServersCardsAndATapOpensTheirPages() {
        awaitCards(4); // the almanac, the pictures (seq 1), the tools (seq 2), the footer
        assertEquals(4, tab.flowAdapter.getItemCount());
        ViewGroup pictures = (ViewGroup) cardAt(1).findViewById(R.id.zjcslayout);
        assertEquals(View.VISIBLE, pictures.getChildAt(0).getVisibility());
        assertEquals(3, pictures.getChildCount()); // the carousel, the recommended and one picture
        // Child 2 is the single general picture. Its landUrl, topic/4, must come back as the "url"
        // extra of the started intent.
        pictures.getChildAt(2).performClick();
        assertEquals("http://www.calendar.example/topic/4", nextStarted().getStringExtra("url"));

        ViewGroup tools = (ViewGroup) cardAt(2).findViewById(R.id.tool_grid);
        assertEquals(2, tools.getChildCount());
        assertEquals("星座", text(tools.getChildAt(1).findViewById(R.id.tools_title)));
        tools.getChildAt(1).performClick();
        Intent page = nextStarted();
        assertEquals("com.solnevik.wnl.WebActivity", page.getComponent().getClassName());
        assertEquals("http://www.calendar.example/tools/zodiac", page.getStringExtra("url"));
        assertEquals("星座", page.getStringExtra("title"));
    }

    @Test
    public void aToolTheServerNoLongerListsLeavesTheGridWhenTheNetworkComesBack() throws Exception {
        awaitCards(4);
        // a later start with no network: the tab shows the kept cards
        AppContext.getDataFile("app-cache", EncodeUtils.MD5("cache_hl_cardinfo"))
                .setLastModified(System.currentTimeMillis() - 11 * 60 * 1000L);
        String server = System.getProperty(HttpClientProvider.SERVER_SETTING);
        System.setProperty(HttpClientProvider.SERVER_SETTING, "127.0.0.1:1");
        // A new fragment replaces the old one in the same host, as a later start of the tab would.
        tab = new HLFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        awaitCards(4);
        // Position 2 still shows the two-tool grid from the cached cards.
        assertEquals(2, ((ViewGroup) cardAt(2).findViewById(R.id.tool_grid)).getChildCount());
        idle(500);

        // back online, the server lists one tool
        System.setProperty(HttpClientProvider.SERVER_SETTING, server);
        stub.data("cards.json", "{\"cards\": [{\"id\": \"tools\", \"seq\": 2, \"layoutType\": 1, \"tools\": ["
                + "{\"name\": \"节日\", \"landUrl\": \"http://www.calendar.example/tools/festival\"}]}]}");
        // Calls the tab's network callback directly instead of changing connectivity. The new
        // cards.json lists only the tools card, so the list shrinks to 3 items (almanac, tools,
        // footer) and the tools move to position 1. The loop waits up to 500 rounds for that.
        tab.onNetworkConnected();
        for (int i = 0; i < 500 && tab.flowAdapter.getItemCount() != 3; i++) {
            idle(20);
        }
        ViewGroup tools = (ViewGroup) cardAt(1).findViewById(R.id.tool_grid);
        assertEquals(1, tools.getChildCount());
        assertEquals("节日", text(tools.getChildAt(0).findViewById(R.id.tools_title)));
    }

    @Test
    public void anEntryOpensItsExplanationAndTheHoursTheirsForTheShownDay() {
        View card = chooseDay(new CalendarDate(2024, 6, 16));
        card.findViewWithTag("wx").performClick();
        Intent explain = nextStarted();
        assertEquals(HLExplain.class.getName(), explain.getComponent().getClassName());
        // The explanation intent carries the entry's index (3 for the "wx" entry) and the shown
        // day as millis. sameDay compares only the date, so the time of day stored in "time" does
        // not matter.
        assertEquals(3, explain.getIntExtra("index", -1));
        assertTrue(DateUtils2.sameDay(new CalendarDate(2024, 6, 16), time(explain.getLongExtra("time", 0))));

        idle(0);
        card.findViewById(R.id.yi_view).performClick();
        Intent hours = nextStarted();
        assertEquals(TimeExplain.class.getName(), hours.getComponent().getClassName());
        assertTrue(DateUtils2.sameDay(new CalendarDate(2024, 6, 16), time(hours.getLongExtra("time", 0))));
    }

    @Test
    public void sharesTheShownDay() {
        chooseDay(new CalendarDate(2024, 6, 16));
        // FileProvider keeps the roots of the first test that shared; each test has its own folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        host.findViewById(R.id.action_hl_share).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("2024年06月16日 甲辰年 庚午月 辛亥日", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins the day's good entries with a link whose date parameter is the shown day,
        // 20240616.
        assertEquals("宜:捕捉 祭祀 纳财 http://www.calendar.example/products.html?f=16&date=20240616&p=a",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Picks the day as the date dialog does, once the tab shows its first day; returns the almanac
     * card once it shows the picked day.
     */
    private View chooseDay(Calendar day) {
        // Waits for a non-empty title, so the pick comes after the tab has shown its first day. Up
        // to 500 rounds of idle(20) are allowed.
        for (int i = 0; i < 500 && tab.mTitleView.getText().length() == 0; i++) {
            idle(20);
        }
        // Calls the same listener the date dialog uses; the dialog argument is passed as null.
        tab.dateListener.onDateSelected(null, day, true);
        awaitTitle(DateUtils2.formate(day, "yyyy年MM月dd日"));
        return cardAt(0);
    }

    private View cardAt(int position) {
        RecyclerView list = tab.cardListView;
        list.scrollToPosition(position);
        idle(50); // a frame lays the list out
        // Throws a NullPointerException if the position is still not laid out after the idle.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void awaitCards(int count) {
        // flowAdapter stays null until the tab's first load creates it, so both the null case and
        // a short count keep the loop going, for about 5 seconds of real sleep at most.
        for (int i = 0; i < 500 && (tab.flowAdapter == null || tab.flowAdapter.getItemCount() < count); i++) {
            idle(20);
        }
        // Requires at least count items, not exactly count, so a caller that needs an exact number
        // asserts it itself, as the cards test does.
        assertTrue(tab.flowAdapter.getItemCount() + " cards", tab.flowAdapter.getItemCount() >= count);
    }

    private void awaitTitle(String title) {
        for (int i = 0; i < 500 && !title.equals(tab.mTitleView.getText().toString()); i++) {
            idle(20);
        }
        assertEquals(title, tab.mTitleView.getText().toString());
    }

    private Intent nextStarted() {
        // Running the click's posted work first makes sure startActivity has happened.
        // getNextStartedActivity also removes the intent it returns, so each call yields the next
        // one, or null.
        idle(0);
        return shadowOf(host).getNextStartedActivity();
    }

    private static Calendar time(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static String label(View card, String key) {
        // Each labelled row is a group whose second child holds the row's text.
        return text(((ViewGroup) card.findViewWithTag(key)).getChildAt(1));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs the tasks that fall due. The 10 ms
        // real sleep gives background threads time to post their results, and it is skipped for 0,
        // so a plain flush stays quick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis == 0 ? 0 : 10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
