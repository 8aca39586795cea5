/*
 * Opens the almanac explanation pages the way the app starts them and checks where they land.
 * showHLExplain starts HLExplain for a section index and a date; open waits until the page
 * scrolls, and assertInSight checks that the section's top is reached. The menu items must scroll
 * to their own sections, select only themselves and skip sections hidden for the date. TimeExplain
 * is checked to list twelve hours, open on the hour of the given time and switch its rows to the
 * modern explanations.
 */
package com.solnevik.wnl.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.common.AppContext;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlmanacExplainTest {

    private Activity host;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        // as on a phone: the pages are opened by a finger
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The host only starts the explanation pages; their intents are taken from its shadow.
        host = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void theExplanationOpensOnTheTappedSectionAndItsMenuJumpsToAnother() {
        // 2024-06-16, a 辛亥 day; index 3 is 五行
        HLExplain page = open(3, new CalendarDate(2024, 6, 16));
        // Index 3 must scroll the 五行 section into view, and its detail lists show the expected
        // first entries for that day.
        assertInSight(page, page.mLayoutWuXing);
        assertEquals("钗钏金", text(page.mDetailedWuView.getChildAt(0)));
        assertEquals("捕捉：捕捉害虫鸟兽", text(page.mDetailedYIView.getChildAt(0)));

        page.menuJianChu.performClick();
        // 600 ms of looper time lets the smooth scroll to the new section finish.
        idle(600);
        assertInSight(page, page.mLayoutJianChu);
        for (int i = 0; i < page.mMenu.getChildCount(); i++) {
            View item = page.mMenu.getChildAt(i);
            // Only the tapped menu item is selected; every other item must be cleared.
            assertEquals(item == page.menuJianChu, item.isSelected());
        }
    }

    @Test
    public void eachItemReachesItsOwnSectionWhenTheOneBeforeIsHidden() {
        // 2024-04-04 has no 吉神 (index 4, before 凶神, index 5)
        HLExplain page = open(5, new CalendarDate(2024, 4, 4));
        // The 吉神 menu item is hidden for this date, so its section cannot be jumped to.
        assertEquals(View.GONE, page.menuJiShen.getVisibility());
        assertInSight(page, page.mLayoutXiong);

        // Jumping away to 宜忌 first makes the tap on 凶神 a real scroll, which must still land on its
        // own section and not on the hidden one before it.
        page.menuYiji.performClick();
        idle(600);
        page.menuXiong.performClick();
        idle(600);
        assertInSight(page, page.mLayoutXiong);
    }

    /** The explanation of a date opened on a section, as the almanac card's labels open it, once scrolled there. */
    private HLExplain open(int index, CalendarDate date) {
        HLExplain.showHLExplain(host, index, date.getTimeInMillis());
        HLExplain page = Robolectric.buildActivity(HLExplain.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The page scrolls to the section only after layout, so this waits for the first non-zero
        // scroll; a section already at the top would spend all 250 rounds, about five seconds of
        // real sleep.
        for (int i = 0; i < 250 && page.mScrollview.getScrollY() == 0; i++) {
            idle(20);
        }
        return page;
    }

    @Test
    public void theHoursOpenOnTheHourOfTheGivenTimeAndSwitchToModernText() {
        Calendar noon = new CalendarDate(2024, 6, 16);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        TimeExplain.showTimeExplain(host, noon.getTimeInMillis());
        TimeExplain page = Robolectric.buildActivity(TimeExplain.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The hour list fills asynchronously; the wait ends once the adapter has rows.
        for (int i = 0; i < 250 && page.mAdapter.getCount() == 0; i++) {
            idle(20);
        }
        idle(50); // a frame lays the list out
        // Twelve rows, one per two-hour period, from 子 to 亥.
        assertEquals(12, page.mAdapter.getCount());
        assertEquals("时辰宜忌", page.getTitle().toString());
        // the 午 hour at the top, checked as the hour of the time
        assertEquals(6, page.mTimeListView.getFirstVisiblePosition());
        ViewGroup row = (ViewGroup) page.mTimeListView.getChildAt(0);
        assertEquals("甲午时", text(row.findViewById(R.id.hourTxt)));
        // The first visible row must be checked as the hour that holds the given time.
        assertTrue(((android.widget.Checkable) row.findViewById(R.id.title_check_layout)).isChecked());
        assertEquals("祭祀 祈福 出行 嫁娶 求财", text(row.findViewById(R.id.txt_suite)));

        // The toggle switches the rows to modern text: the label changes, the detail block appears
        // with one line per item, and the yi block is hidden.
        page.mLookGround.performClick();
        idle(50);
        row = (ViewGroup) page.mTimeListView.getChildAt(0);
        assertEquals("查看古文", text(page.mLookView));
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_ground).getVisibility());
        assertEquals("祭祀：祭拜祖先或神明", text(((ViewGroup) row.findViewById(R.id.details_content_yi)).getChildAt(0)));
        assertEquals(View.GONE, row.findViewById(R.id.yi_ground).getVisibility());
    }

    /** The section starts at the top of the view (the scroll animation may stop within the 10 px gap above it). */
    private static void assertInSight(HLExplain page, View section) {
        int y = page.mScrollview.getScrollY();
        // For a section at top 800, any scroll from 790 through 800 passes; the message shows both
        // values when it fails.
        assertTrue(y + " at " + section.getTop(), section.getTop() - 10 <= y && y <= section.getTop());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            // A non-zero idle always pauses 20 ms of real time, however much looper time it
            // advances.
            Thread.sleep(millis == 0 ? 0 : 20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
