/*
 * Checks the almanac lookups against fixed dates. FestivalUtil supplies festival names, priorities
 * and day-off status. AlmanacHelper supplies the full-day detail and the twelve hour entries read
 * from the shipped database, plus the mansion name of a day. AppContext is initialised before each
 * test, and every expected string is the value recorded for that exact date.
 */
package com.solnevik.common.almanac;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.core.date.CalendarDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import bolts.Task;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlmanacDataTest {

    @Before
    public void setUp() {
        // Runs before every test, so each case starts from the same application and package
        // settings under Robolectric.
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
    }

    @Test
    public void festivalsAndDaysOff() {
        // 2024-09-17 is the Mid-Autumn festival; it must win as the top festival with priority 10.
        FestivalUtil.FestivalInfo midAutumn = FestivalUtil.getTopFestival(new CalendarDate(2024, 9, 17), 3);
        assertEquals("中秋节", midAutumn.name);
        assertEquals(10, midAutumn.priority);
        // The cases below show what getVocation returns: 1 for a day off, 2 for a working day set
        // by a notice, and -1 for an ordinary day.
        assertEquals(1, FestivalUtil.getVocation(new CalendarDate(2024, 9, 17)));
        assertEquals("母亲节", FestivalUtil.getTopFestival(new CalendarDate(2024, 5, 12), 3).name);
        // Mother's Day is found as a festival but is not a day off, so it gives -1.
        assertEquals(-1, FestivalUtil.getVocation(new CalendarDate(2024, 5, 12)));
        // Without a notice: 清明 is a day off by its solar term, 除夕 only from 2025.
        assertEquals(1, FestivalUtil.getVocation(new CalendarDate(2023, 4, 5)));
        // 2023-01-21 was New Year's Eve, but that year is before 2025, so it is not a day off.
        assertEquals(-1, FestivalUtil.getVocation(new CalendarDate(2023, 1, 21)));
        // 2027-02-05 is New Year's Eve, which counts as a day off from 2025 on, so it gives 1 even
        // with no notice for 2027.
        assertEquals(1, FestivalUtil.getVocation(new CalendarDate(2027, 2, 5)));
        assertEquals(-1, FestivalUtil.getVocation(new CalendarDate(2027, 10, 4)));
        // With one: its days off and working days.
        assertEquals(1, FestivalUtil.getVocation(new CalendarDate(2026, 2, 16)));
        // 2026-02-28 is a Saturday that the notice turns into a working day, hence 2 rather than
        // -1.
        assertEquals(2, FestivalUtil.getVocation(new CalendarDate(2026, 2, 28)));
        // 2024-02-09 was New Year's Eve in a year before 2025, and the notice leaves it out, so it
        // is an ordinary day.
        assertEquals(-1, FestivalUtil.getVocation(new CalendarDate(2024, 2, 9)));
    }

    @Test
    public void detailInfoComesFromTheShippedDatabase() throws Exception {
        // 2024-06-16: a 辛亥 day of the 午 month, its officer 执.
        CalendarDate day = new CalendarDate(2024, 6, 16);
        // The lookup comes back as a bolts Task; waitForCompletion blocks until it ends, so
        // getResult then holds the finished JSON.
        Task<JSONObject> task = AlmanacHelper.getHLDetailInfo(day, true);
        task.waitForCompletion();
        JSONObject info = task.getResult();
        assertEquals("捕捉 祭祀 纳财", info.getString("yi"));
        assertEquals("开市 移徙 出行 合酱 嫁娶", info.getString("ji"));
        assertEquals("天德 月德合 天恩", info.getString("jsyq"));
        assertEquals("小耗 劫煞 重日", info.getString("xsyj"));
        assertEquals("占厨灶床", info.getString("ts"));
        assertEquals("冲蛇煞西", info.getString("cs"));
        assertEquals("钗钏金", info.getString("wx"));
        assertEquals("执", info.getString("jc"));
        assertEquals("朱雀", info.getString("zs"));
        assertEquals("甲辰年 庚午月 辛亥日", info.getString("ststr"));
        assertEquals("五月十一", info.getString("lunarMonth") + info.getString("lunarDate"));
        // jxArr holds a plain String array rather than a JSON array, hence the cast; its first
        // entry is the 子 hour, 戊子, marked 凶.
        assertEquals("戊子凶", ((String[]) info.get("jxArr"))[0]);

        // There is one ContentValues per two-hour period, starting from 子 at index 0, so index 5
        // is 巳 and index 6 is 午.
        ArrayList<ContentValues> hours = AlmanacHelper.getAllTimeSABYDate(day);
        assertEquals(12, hours.size());
        // The 巳 hour clashes with the 亥 day; the 午 hour is the day's 青龙 hour.
        assertEquals("诸事不宜", hours.get(5).getAsString("Ji"));
        assertEquals("祭祀 祈福 出行 嫁娶 求财", hours.get(6).getAsString("Yi"));
    }

    @Test
    public void mansionsFollowOneADayAcrossTheLeapDay() {
        // The mansions keep step with the week: 木 on Thursdays, 金 on Fridays.
        assertEquals("井木犴宿星", AlmanacHelper.get28Star(new CalendarDate(2024, 2, 29)));
        // 2024-02-29 is a Thursday and 2024-03-01 a Friday, so the mansion advances by exactly one
        // across the month end.
        assertEquals("鬼金羊宿星", AlmanacHelper.get28Star(new CalendarDate(2024, 3, 1)));
    }
}
