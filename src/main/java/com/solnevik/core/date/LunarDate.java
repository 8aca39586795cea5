package com.solnevik.core.date;

import java.util.Calendar;

/**
 * A date of the Chinese lunar calendar (1900 to 2100), with a time of day.
 */
public class LunarDate {

    public static final String[] LUNAR_MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月", "七月",
            "八月", "九月", "十月", "冬月", "腊月"};

    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    static final int FIRST_YEAR = 1900;
    static final int LAST_YEAR = 2100;

    /**
     * The public lunar calendar of 1900 to 2100, one entry a year: bits 15..4 say whether months
     * 1..12 have 30 days (else 29), bits 3..0 name the leap month (0 for none) and bit 16 says
     * whether the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    /** Day number (see DateUtils2.dayNumber) of lunar 1900-01-01, which is 1900-01-31. */
    private static final long BASE_DAY = DateUtils2.dayNumber(1900, 1, 31);

    int lunarYear;
    int lunarMonth;
    int lunarDay;
    boolean leap;
    int hour;
    int minute;
    int second;

    public LunarDate(int year, int month, int day, boolean leap, int hour, int minute, int second) {
        this.lunarYear = year;
        this.lunarMonth = month;
        this.lunarDay = day;
        this.leap = leap;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /** The 时辰 of an hour of the day: 0 is 子 (23:00-00:59), 1 is 丑 (01:00-02:59) ... 11 is 亥. */
    public static int getLunarHour(int hourOfDay) {
        return (hourOfDay + 1) / 2 % 12;
    }

    /** The leap month of a lunar year, 0 when it has none. */
    public static int getLunarLeapMonth(int year) {
        return info(year) & 0xf;
    }

    public static int getLunarMaxDayInMonth(int year, int month, boolean leap) {
        if (leap && getLunarLeapMonth(year) == month) {
            return (info(year) & 0x10000) != 0 ? 30 : 29;
        }
        return (info(year) & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /** 13 in a year with a leap month, else 12. */
    public static int getMonthsInLunar(int year) {
        return getLunarLeapMonth(year) == 0 ? 12 : 13;
    }

    /**
     * Sets the solar calendar to the lunar date and its time. A leap flag for a month that is not
     * that year's leap month is dropped; a day past the month's end becomes its last day.
     */
    public static void updateSolarFromLunar(LunarDate lunar, Calendar solar) {
        int[] ymd = DateUtils2.civil(toDayNumber(lunar.lunarYear, lunar.lunarMonth, lunar.lunarDay, lunar.leap));
        solar.clear();
        solar.set(ymd[0], ymd[1] - 1, ymd[2], lunar.hour, lunar.minute, lunar.second);
    }

    /** The day's name, e.g. 初一, 十五, 廿三, 三十. */
    public String getLunarDateAsString() {
        if (lunarDay == 10) {
            return "初十";
        } else if (lunarDay == 20) {
            return "二十";
        } else if (lunarDay == 30) {
            return "三十";
        }
        return DAY_TENS[lunarDay / 10] + DAY_UNITS[(lunarDay - 1) % 10];
    }

    /** The month's name, with 闰 before a leap month, e.g. 正月, 闰二月, 腊月. */
    public String getLunarMonthAsString2() {
        return (leap ? "闰" : "") + LUNAR_MONTH_NAMES[lunarMonth - 1];
    }

    /** The lunar date of a solar date, with the calendar's time of day. */
    static LunarDate fromSolar(Calendar solar) {
        long offset = DateUtils2.dayNumber(solar) - BASE_DAY;
        if (offset < 0) {
            throw new IllegalArgumentException("before the lunar table: " + solar.getTime());
        }
        int year = FIRST_YEAR;
        for (int days = yearDays(year); offset >= days; days = yearDays(year)) {
            offset -= days;
            year++;
        }
        int leapMonth = getLunarLeapMonth(year);
        int month = 1;
        boolean leap = false;
        while (true) {
            int days = getLunarMaxDayInMonth(year, month, leap);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (!leap && month == leapMonth) {
                leap = true;
            } else {
                leap = false;
                month++;
            }
        }
        return new LunarDate(year, month, (int) offset + 1, leap, solar.get(Calendar.HOUR_OF_DAY),
                solar.get(Calendar.MINUTE), solar.get(Calendar.SECOND));
    }

    /** Day number of a lunar date (see fromSolar for the checks). */
    static long toDayNumber(int year, int month, int day, boolean leap) {
        int leapMonth = getLunarLeapMonth(year);
        leap = leap && leapMonth == month;
        long days = BASE_DAY;
        for (int y = FIRST_YEAR; y < year; y++) {
            days += yearDays(y);
        }
        for (int m = 1; m < month; m++) {
            days += getLunarMaxDayInMonth(year, m, false);
            if (m == leapMonth) {
                days += getLunarMaxDayInMonth(year, m, true);
            }
        }
        if (leap) {
            days += getLunarMaxDayInMonth(year, month, false);
        }
        return days + Math.min(day, getLunarMaxDayInMonth(year, month, leap)) - 1;
    }

    private static int yearDays(int year) {
        int days = 0;
        for (int m = 1; m <= 12; m++) {
            days += getLunarMaxDayInMonth(year, m, false);
        }
        int leapMonth = getLunarLeapMonth(year);
        return leapMonth == 0 ? days : days + getLunarMaxDayInMonth(year, leapMonth, true);
    }

    private static int info(int year) {
        if (year < FIRST_YEAR || year > LAST_YEAR) {
            throw new IllegalArgumentException("lunar year out of range: " + year);
        }
        return LUNAR_INFO[year - FIRST_YEAR];
    }
}
