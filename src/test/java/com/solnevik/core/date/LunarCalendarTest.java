/*
 * Checks the lunar side of CalendarDate against known dates. It covers lunar new years and their
 * stem-branch names, the 2023 leap month, and how setLunarDate, setLunarMonth and setLunarYear
 * move a date. It also covers the 24 solar terms of 2024, the stem-branch year turning at 立春, and
 * the names of the 伏 and 九 periods.
 */
package com.solnevik.core.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnevik.core.date.lunar.LunarConstants;
import com.solnevik.core.date.lunar.SolarTerms;

import org.junit.Test;

public class LunarCalendarTest {

    @Test
    public void lunarNewYearsAndTheirStemBranchNames() {
        CalendarDate ny2024 = new CalendarDate(2024, 2, 10);
        // In the pattern, L gives the stem-branch year, UU the lunar month and NN the day; R adds
        // 闰 only in a leap month, as the 2023 case shows.
        assertEquals("甲辰年 正月初一", ny2024.toDateString("L年 RUUNN"));
        assertEquals("甲辰", ny2024.getStemsBranchDayAsString());
        assertEquals("丙午年 正月初一", new CalendarDate(2026, 2, 17).toDateString("L年 RUUNN"));
        // 2000-01-01 was a 戊午 day in the 丙子 month of the 己卯 year.
        SolarTerms st = SolarTerms.getStemsBranch(new CalendarDate(2000, 1, 1));
        assertEquals("己卯 丙子 戊午", st.getStemsBranchYearAsString() + " " + st.getStemsBranchMonthAsString()
                + " " + st.getStemsBranchDayAsString());
    }

    @Test
    public void leapMonthOf2023() {
        CalendarDate leap = new CalendarDate(2023, 3, 22);
        assertTrue(leap.isLunarLeapMonth());
        assertEquals("癸卯年 闰二月初一", leap.toDateString("L年 RUUNN"));
        // A year with a leap month counts 13 lunar months.
        assertEquals(13, leap.getMonthsInLunar());
        // The picker's path: the ordinary 2nd month, then back to the leap one, keeping the day.
        leap.setLunarDate(15);
        // 二月十五 of 2023 falls on 03-06.
        leap.setLunarMonth(2, false);
        assertEquals("2023-03-06", leap.toDateString("yyyy-MM-dd"));
        leap.setLunarMonth(2, true);
        // 闰二月初一 is 03-22, so its fifteenth day is 14 days later, on 04-05.
        assertEquals("2023-04-05", leap.toDateString("yyyy-MM-dd"));
        // 2024 has no leap 2nd month, so the leap flag is dropped.
        leap.setLunarYear(2024);
        assertFalse(leap.isLunarLeapMonth());
        // Day 15 of the ordinary second month of 2024 is 03-24.
        assertEquals("2024-03-24", leap.toDateString("yyyy-MM-dd"));
    }

    @Test
    public void solarTermsOf2024AndTheYearTurningAtLiChun() {
        String[] days = {"0106", "0120", "0204", "0219", "0305", "0320", "0404", "0419", "0505", "0520", "0605",
                "0621", "0706", "0722", "0807", "0822", "0907", "0922", "1008", "1023", "1107", "1122", "1206", "1221"};
        for (int i = 0; i < 24; i++) {
            // getOffsetByTerm returns, for the year, the value that CalendarDate turns into the
            // term's date; index 0 is 小寒 on 0106 and index 23 is 冬至 on 1221, two terms per month.
            CalendarDate day = new CalendarDate(2024, SolarTerms.getOffsetByTerm(2024, i));
            assertEquals(LunarConstants.termNames[i], days[i], day.toDateString("MMdd"));
            assertEquals(LunarConstants.termNames[i], day.getTermsAsString());
        }
        // 立春 falls on 2024-02-04, so the day before still belongs to 癸卯 even though the lunar year
        // began earlier.
        assertEquals("癸卯", new CalendarDate(2024, 2, 3).getStemsBranchYearAsString());
        assertEquals("甲辰", new CalendarDate(2024, 2, 4).getStemsBranchYearAsString());
        assertEquals("", new CalendarDate(2024, 2, 5).getTermsAsString());
        assertEquals("初伏", new CalendarDate(2024, 7, 15).get39Name());
        assertEquals("末伏", new CalendarDate(2024, 8, 14).get39Name());
        // 一九 starts at the 2024 winter solstice on 12-21; 三九 starts 18 days later, on 2025-01-08.
        assertEquals("三九", new CalendarDate(2025, 1, 8).get39Name());
    }
}
