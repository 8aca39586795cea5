package com.solnevik.core.date;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Days are compared by their calendar date, whatever the time of day.
 */
public class DateUtils2 {

    private static final String[] SHORT_WEEK_NAMES = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    /** Whether a's date is after b's date. */
    public static boolean afterDay(Calendar a, Calendar b) {
        return dayNumber(a) > dayNumber(b);
    }

    /** Whether a's date is before b's date. */
    public static boolean beforeDay(Calendar a, Calendar b) {
        return dayNumber(a) < dayNumber(b);
    }

    public static boolean sameDay(Calendar a, Calendar b) {
        return dayNumber(a) == dayNumber(b);
    }

    public static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /** Whether the time falls on today. */
    public static boolean sameNowDay(long time) {
        return sameDay(newDate(time), Calendar.getInstance());
    }

    public static boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /** Saturday or Sunday. */
    public static boolean isWeekEnd(Calendar date) {
        int day = date.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /** Days from from's date to to's date: positive when to is later. */
    public static long getIntervalDays(Calendar from, Calendar to) {
        return dayNumber(to) - dayNumber(from);
    }

    public static String formate(Calendar date, String format) {
        return toDateString(format, date);
    }

    /** The date in the format of DateFormatter, which also knows the lunar letters. */
    public static String toDateString(String format, Calendar date) {
        return DateFormatter.format(format, date.getTimeInMillis()).toString();
    }

    /** E.g. JAN. */
    public static String getShortMonthName(Calendar date) {
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(date.getTime()).toUpperCase(Locale.ENGLISH);
    }

    /** E.g. MON. */
    public static String getShortWeekName(Calendar date) {
        return SHORT_WEEK_NAMES[date.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 今天, 明天, 后天, 昨天, 前天, or the count of days, e.g. 5天后, 3天前. */
    public static String getRelativeDay(long time) {
        long days = getIntervalDays(Calendar.getInstance(), newDate(time));
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == 2) {
            return "后天";
        } else if (days == -1) {
            return "昨天";
        } else if (days == -2) {
            return "前天";
        }
        return days > 0 ? days + "天后" : -days + "天前";
    }

    /**
     * How long ago a past time was: 刚刚, N分钟前, N小时前 within today, 昨天 (with the time when
     * withTime), else the date in the given format.
     */
    public static String getRelativeTime(long time, boolean withTime, String format) {
        Calendar date = newDate(time);
        long now = System.currentTimeMillis();
        long days = getIntervalDays(date, Calendar.getInstance());
        if (days == 0 && time <= now) {
            long minutes = (now - time) / 60000;
            if (minutes < 1) {
                return "刚刚";
            }
            return minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前";
        } else if (days == 1) {
            return withTime ? "昨天 " + toDateString("HH:mm", date) : "昨天";
        }
        return toDateString(format, date);
    }

    public static Calendar copyDate(Calendar date) {
        return (Calendar) date.clone();
    }

    public static Calendar newDate(long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        return date;
    }

    /** The date in the text, or null when it does not match the format. */
    public static Calendar parse(String text, String format) {
        try {
            Date date = new SimpleDateFormat(format, Locale.CHINA).parse(text);
            return newDate(date.getTime());
        } catch (Exception e) {
            return null;
        }
    }

    /** The start of the next whole hour. */
    public static Date getNextHour() {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.add(Calendar.HOUR_OF_DAY, 1);
        return date.getTime();
    }

    /**
     * The same lunar month and day one lunar year later (earlier with previous), in the leap month
     * when isLeap and that year has the same leap month, the day cut to the month's length; the
     * time of day is kept. date itself is not changed.
     */
    public static CalendarDate getNextLunarAlarmTimeByRepeatYear(CalendarDate date, boolean previous, boolean isLeap) {
        int year = date.getLunarYear() + (previous ? -1 : 1);
        int month = date.getLunarMonth();
        boolean leap = isLeap && LunarDate.getLunarLeapMonth(year) == month;
        CalendarDate next = date.clone();
        LunarDate.updateSolarFromLunar(new LunarDate(year, month, date.getLunarDate(), leap,
                date.getHour(), date.getMinutes(), date.get(Calendar.SECOND)), next);
        return next;
    }

    /** Sets the time of day to now, keeping the date. */
    public static void updateTime(Calendar date) {
        Calendar now = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        date.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        date.set(Calendar.SECOND, now.get(Calendar.SECOND));
        date.set(Calendar.MILLISECOND, now.get(Calendar.MILLISECOND));
    }

    public static void hideSoftIput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Days since 1970-01-01 of a date of the proleptic Gregorian calendar. */
    static long dayNumber(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        long doy = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    static long dayNumber(Calendar date) {
        return dayNumber(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    /** {year, month 1-12, day} of a day number. */
    static int[] civil(long dayNumber) {
        long z = dayNumber + 719468;
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int day = (int) (doy - (153 * mp + 2) / 5 + 1);
        int month = (int) (mp < 10 ? mp + 3 : mp - 9);
        return new int[]{(int) (yoe + era * 400 + (month <= 2 ? 1 : 0)), month, day};
    }
}
