package com.solnevik.core.date.lunar;

import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.date.lunar.terms.SolarTermTable;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The stem-branch (干支) year, month, day and hour of a time, and its solar term. The year turns
 * at 立春 and the month at each 节 (the even terms, 小寒 starting the 丑 month); days run in an
 * unbroken 60-day cycle; the hour's stem follows from the day's stem.
 * Cycle indices run 0 (甲子) to 59 (癸亥): stem = index % 10, branch = index % 12.
 */
public class SolarTerms {

    /** Days of the months of a common year. */
    public static final int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /** The animals of the twelve branches, 子 to 亥. */
    public static final String[] zodiacNames = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** 1901-01-01, a 己卯 day (index 15). */
    private static final Calendar EPOCH = new GregorianCalendar(1901, Calendar.JANUARY, 1);

    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final String term;

    private SolarTerms(Calendar date) {
        int y = date.get(Calendar.YEAR);
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR) - 1;
        int jie = 0;
        String name = "";
        for (int i = 0; i < 24; i++) {
            int offset = getOffsetByTerm(y, i);
            if (offset <= dayOfYear && i % 2 == 0) {
                jie++;
            }
            if (offset == dayOfYear) {
                name = LunarConstants.termNames[i];
            }
        }
        // The 丑 month that 小寒 1900 began was a 丁丑 month (index 13).
        month = Math.floorMod(13 + (y - 1900) * 12 + jie - 1, 60);
        year = Math.floorMod((getOffsetByTerm(y, 2) <= dayOfYear ? y : y - 1) - 4, 60);
        day = getStemsBranchDay(date);
        hour = getStemBranchHour(date, (date.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12);
        term = name;
    }

    public static SolarTerms getStemsBranch(Calendar date) {
        return new SolarTerms(date);
    }

    /** The day's place in the 60-day cycle. */
    public static int getStemsBranchDay(Calendar date) {
        return (int) Math.floorMod(15 + DateUtils2.getIntervalDays(EPOCH, date), 60L);
    }

    /** The day's stem, 0 (甲) to 9 (癸). */
    public static int getStemsDay(Calendar date) {
        return getStemsBranchDay(date) % 10;
    }

    /** The day's branch, 0 (子) to 11 (亥). */
    public static int getBranchDay(Calendar date) {
        return getStemsBranchDay(date) % 12;
    }

    /** The cycle index of the hour with branch index 0 (子) to 11 (亥) on the date. */
    public static int getStemBranchHour(Calendar date, int index) {
        int stem = (getStemsDay(date) % 5 * 2 + index) % 10;
        return Math.floorMod(6 * stem - 5 * index, 60);
    }

    /** The stem-branch name of the 时辰 holding an hour of the day (0-23), e.g. 甲子. */
    public static String getStemBranchHourAsString(Calendar date, int hourOfDay) {
        return LunarConstants.cycleName(getStemBranchHour(date, (hourOfDay + 1) / 2 % 12));
    }

    /** The first term (0-23) of the year on or after the zero-based day of the year, -1 if none. */
    public static int getNextTerm(int year, int dayOfYear) {
        for (int i = 0; i < 24; i++) {
            if (getOffsetByTerm(year, i) >= dayOfYear) {
                return i;
            }
        }
        return -1;
    }

    /** The zero-based day of the year of term 0 (小寒) to 23 (冬至). */
    public static int getOffsetByTerm(int year, int term) {
        return SolarTermTable.dayOffsets[(year - SolarTermTable.FIRST_YEAR) * 24 + term];
    }

    public int getStemsBranchMonth() {
        return month;
    }

    public int getStemsBranchDay() {
        return day;
    }

    public int getStemsBranchHour() {
        return hour;
    }

    public String getStemsBranchYearAsString() {
        return LunarConstants.cycleName(year);
    }

    public String getStemsBranchMonthAsString() {
        return LunarConstants.cycleName(month);
    }

    public String getStemsBranchDayAsString() {
        return LunarConstants.cycleName(day);
    }

    public String getStemsBranchHourAsString() {
        return LunarConstants.cycleName(hour);
    }

    /** The name of the term that falls on the date, else "". */
    public String getTermsAsString() {
        return term;
    }

    /** The animal of the stem-branch year. */
    public String getAnim() {
        return zodiacNames[year % 12];
    }
}
