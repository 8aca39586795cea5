package com.solnevik.core.date;

import com.solnevik.core.date.lunar.SolarTerms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A Calendar with the lunar date and the stem-branch names of its day. Months are 1-12 in this
 * class's own getters and setters (getMonth, setMonth, setDate, the constructor), lunar months
 * 1-12 with a leap flag. A lunar setter moves the solar date to the lunar date it asks for and
 * keeps the time of day.
 */
public class CalendarDate extends GregorianCalendar {

    public static final String[] CHINESE_WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private static final String[] NINE_NAMES = {"一九", "二九", "三九", "四九", "五九", "六九", "七九", "八九", "九九"};

    /** The day number the lunar fields below were worked out for. */
    private long lunarFor = Long.MIN_VALUE;
    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private boolean lunarLeap;

    /** Now. */
    public CalendarDate() {
        super();
    }

    public CalendarDate(long time) {
        super();
        setTimeInMillis(time);
    }

    /** 00:00 of the date, month 1-12. */
    public CalendarDate(int year, int month, int day) {
        super(year, month - 1, day);
    }

    /** 00:00 of the zero-based day of the year, e.g. (2024, 0) is 2024-01-01. */
    public CalendarDate(int year, int dayOfYear) {
        super(year, JANUARY, 1);
        add(DAY_OF_YEAR, dayOfYear);
    }

    public static CalendarDate getInstance() {
        return new CalendarDate();
    }

    public static CalendarDate getNOW() {
        return new CalendarDate();
    }

    /** 00:00 today. */
    public static CalendarDate getToday() {
        return new CalendarDate().clearTime();
    }

    public static CalendarDate from(Calendar date) {
        return new CalendarDate(date.getTimeInMillis());
    }

    public static CalendarDate parseString(String text, String format) throws ParseException {
        return new CalendarDate(new SimpleDateFormat(format, Locale.CHINA).parse(text).getTime());
    }

    public static boolean sameDay(long a, long b) {
        return DateUtils2.sameDay(DateUtils2.newDate(a), DateUtils2.newDate(b));
    }

    public int getYear() {
        return get(YEAR);
    }

    public void setYear(int year) {
        set(YEAR, year);
    }

    public int getMonth() {
        return get(MONTH) + 1;
    }

    public void setMonth(int month) {
        set(MONTH, month - 1);
    }

    public int getDay() {
        return get(DAY_OF_MONTH);
    }

    public void setDay(int day) {
        set(DAY_OF_MONTH, day);
    }

    public int getHour() {
        return get(HOUR_OF_DAY);
    }

    public void setHour(int hour) {
        set(HOUR_OF_DAY, hour);
    }

    public int getMinutes() {
        return get(MINUTE);
    }

    public void setMin(int minute) {
        set(MINUTE, minute);
    }

    public void setDate(int year, int month, int day) {
        set(year, month - 1, day);
    }

    public CalendarDate setTime(int hour, int minute, int second) {
        set(HOUR_OF_DAY, hour);
        set(MINUTE, minute);
        set(SECOND, second);
        set(MILLISECOND, 0);
        return this;
    }

    public CalendarDate addDays(int days) {
        add(DATE, days);
        return this;
    }

    public CalendarDate addMonths(int months) {
        add(MONTH, months);
        return this;
    }

    public CalendarDate clearTime() {
        return setTime(0, 0, 0);
    }

    /** Rounds up to the next whole hour, e.g. 11:50 becomes 12:00; 12:00 stays. */
    public CalendarDate clearHourNext() {
        boolean whole = get(MINUTE) == 0 && get(SECOND) == 0 && get(MILLISECOND) == 0;
        setTime(getHour(), 0, 0);
        if (!whole) {
            add(HOUR_OF_DAY, 1);
        }
        return this;
    }

    /** A copy at the last millisecond of the day. */
    public CalendarDate getEndOfDay() {
        CalendarDate end = clone().setTime(23, 59, 59);
        end.set(MILLISECOND, 999);
        return end;
    }

    public long getBeginOfDayMs() {
        return clone().clearTime().getTimeInMillis();
    }

    /** A copy days later. */
    public CalendarDate getNextDay(int days) {
        return clone().addDays(days);
    }

    /** A copy months later. */
    public CalendarDate getNextMonth(int months) {
        return clone().addMonths(months);
    }

    /** Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    public int getDayOfWeek() {
        return get(DAY_OF_WEEK);
    }

    /** Zero-based day of the year, the scale of SolarTerms.getOffsetByTerm. */
    public int getDayofYear() {
        return get(DAY_OF_YEAR) - 1;
    }

    public int getMaxDays() {
        return getActualMaximum(DAY_OF_MONTH);
    }

    public int getMaxDaysInMonth() {
        return getMaxDays();
    }

    /** Days from other's date to this date: positive when this is later. */
    public long getIntervalDays(CalendarDate other) {
        return DateUtils2.getIntervalDays(other, this);
    }

    /** Months from other's month to this month: positive when this is later. */
    public int getIntervalMonths(CalendarDate other) {
        return (getYear() - other.getYear()) * 12 + getMonth() - other.getMonth();
    }

    public boolean isAfter(CalendarDate other) {
        return getTimeInMillis() > other.getTimeInMillis();
    }

    public boolean isBefore(CalendarDate other) {
        return getTimeInMillis() < other.getTimeInMillis();
    }

    public boolean isEqAfter(CalendarDate other) {
        return getTimeInMillis() >= other.getTimeInMillis();
    }

    public boolean isToday() {
        return DateUtils2.sameDay(this, Calendar.getInstance());
    }

    /** The date's day number counted like Julian days, less the Julian day of 1970-01-01. */
    public int getJulianMinus() {
        return (int) DateUtils2.dayNumber(this);
    }

    public int getLunarYear() {
        ensureLunar();
        return lunarYear;
    }

    public int getLunarMonth() {
        ensureLunar();
        return lunarMonth;
    }

    /** The lunar day of the month, 1-30. */
    public int getLunarDate() {
        ensureLunar();
        return lunarDay;
    }

    /** The leap month of the lunar year, 0 when it has none. */
    public int getLunarLeapMonth() {
        return LunarDate.getLunarLeapMonth(getLunarYear());
    }

    public boolean isLunarLeapMonth() {
        ensureLunar();
        return lunarLeap;
    }

    /** Whether the lunar month is the year's leap month or comes after it. */
    public boolean isAfterLunarLeap() {
        int leapMonth = getLunarLeapMonth();
        return leapMonth != 0 && (lunarMonth > leapMonth || lunarMonth == leapMonth && lunarLeap);
    }

    /** Days of the lunar month, 29 or 30. */
    public int getDaysInLunar() {
        ensureLunar();
        return LunarDate.getLunarMaxDayInMonth(lunarYear, lunarMonth, lunarLeap);
    }

    /** Months of the lunar year, 12 or 13. */
    public int getMonthsInLunar() {
        return LunarDate.getMonthsInLunar(getLunarYear());
    }

    /** Moves to the same lunar month and day of another lunar year (leap only if it has the same one). */
    public void setLunarYear(int year) {
        ensureLunar();
        lunarYear = year;
        lunarLeap = lunarLeap && LunarDate.getLunarLeapMonth(year) == lunarMonth;
        updateSolar();
    }

    /** Moves to the lunar month of the year; leap only where that month is the year's leap month. */
    public void setLunarMonth(int month, boolean leap) {
        ensureLunar();
        lunarMonth = month;
        lunarLeap = leap && LunarDate.getLunarLeapMonth(lunarYear) == month;
        updateSolar();
    }

    /** Moves to the lunar day of the month, cut to the month's last day. */
    public void setLunarDate(int day) {
        ensureLunar();
        lunarDay = day;
        updateSolar();
    }

    /** Sets the solar date from the lunar fields (a day past the month's end becomes its last day). */
    public void updateSolar() {
        ensureLunar();
        long day = LunarDate.toDayNumber(lunarYear, lunarMonth, lunarDay, lunarLeap);
        int[] ymd = DateUtils2.civil(day);
        set(ymd[0], ymd[1] - 1, ymd[2]);
        lunarFor = Long.MIN_VALUE;
        ensureLunar();
    }

    public String getStemsBranchYearAsString() {
        return SolarTerms.getStemsBranch(this).getStemsBranchYearAsString();
    }

    public String getStemsBranchMonthAsString() {
        return SolarTerms.getStemsBranch(this).getStemsBranchMonthAsString();
    }

    public String getStemsBranchDayAsString() {
        return SolarTerms.getStemsBranch(this).getStemsBranchDayAsString();
    }

    /** The animal of the stem-branch year. */
    public String getAnimal() {
        return SolarTerms.getStemsBranch(this).getAnim();
    }

    /** The solar term on the date, else "". */
    public String getTermsAsString() {
        return SolarTerms.getStemsBranch(this).getTermsAsString();
    }

    /**
     * On the first day of a 三伏 or 数九 period its name, else "". 初伏 starts on the third 庚 day
     * from 夏至 (counting 夏至 itself), 中伏 on the fourth, 末伏 on the first 庚 day from 立秋; the
     * nine periods of nine days from 冬至 are 一九 to 九九.
     */
    public String get39Name() {
        int year = getYear();
        int dayOfYear = getDayofYear();
        int winter = SolarTerms.getOffsetByTerm(year, 23);
        int daysSinceWinter = dayOfYear - winter;
        if (daysSinceWinter < 0) {
            CalendarDate lastWinter = new CalendarDate(year - 1, SolarTerms.getOffsetByTerm(year - 1, 23));
            daysSinceWinter = (int) DateUtils2.getIntervalDays(lastWinter, this);
        }
        if (daysSinceWinter < 81 && daysSinceWinter % 9 == 0) {
            return NINE_NAMES[daysSinceWinter / 9];
        }
        int firstGeng = firstGengDay(year, 11);
        if (dayOfYear == firstGeng + 20) {
            return "初伏";
        } else if (dayOfYear == firstGeng + 30) {
            return "中伏";
        } else if (dayOfYear == firstGengDay(year, 14)) {
            return "末伏";
        }
        return "";
    }

    /** Zero-based day of the year of the first 庚 day on or after the term. */
    private static int firstGengDay(int year, int term) {
        int offset = SolarTerms.getOffsetByTerm(year, term);
        int stem = SolarTerms.getStemsDay(new CalendarDate(year, offset));
        return offset + Math.floorMod(6 - stem, 10);
    }

    /** The date in the format of DateFormatter (with the lunar letters L, R, U and N). */
    public String toDateString(String format) {
        return DateUtils2.toDateString(format, this);
    }

    /** 今天, 明天 or 昨天 where it fits, else the date in the format. */
    public String toFriendlyDateStr(String format) {
        long days = DateUtils2.getIntervalDays(Calendar.getInstance(), this);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == -1) {
            return "昨天";
        }
        return toDateString(format);
    }

    @Override
    public CalendarDate clone() {
        return (CalendarDate) super.clone();
    }

    private void ensureLunar() {
        long day = DateUtils2.dayNumber(this);
        if (day != lunarFor) {
            LunarDate lunar = LunarDate.fromSolar(this);
            lunarYear = lunar.lunarYear;
            lunarMonth = lunar.lunarMonth;
            lunarDay = lunar.lunarDay;
            lunarLeap = lunar.leap;
            lunarFor = day;
        }
    }
}
