package com.solnevik.core.date;

import com.solnevik.core.date.lunar.SolarTerms;

import java.util.Calendar;

/**
 * Chained steps on a Calendar and the calendar facts of its date. from() works on the Calendar
 * it is given, clone() and create() on a Calendar of their own. Months are 1-12 here.
 */
public class CalendarBuilder {

    private final Calendar calendar;

    private CalendarBuilder(Calendar calendar) {
        this.calendar = calendar;
    }

    /** Now. */
    public static CalendarBuilder create() {
        return new CalendarBuilder(Calendar.getInstance());
    }

    public static CalendarBuilder from(Calendar calendar) {
        return new CalendarBuilder(calendar);
    }

    public static CalendarBuilder clone(Calendar calendar) {
        return new CalendarBuilder((Calendar) calendar.clone());
    }

    public Calendar toCalendar() {
        return calendar;
    }

    public SolarTerms getStemsBranch() {
        return SolarTerms.getStemsBranch(calendar);
    }

    /** The 时辰 of the time, 0 (子) to 11 (亥). */
    public int getLunarHour() {
        return LunarDate.getLunarHour(calendar.get(Calendar.HOUR_OF_DAY));
    }

    public LunarDate getLunarInfo() {
        return LunarDate.fromSolar(calendar);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public CalendarBuilder setYear(int year) {
        calendar.set(Calendar.YEAR, year);
        return this;
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** The day of the month. */
    public int getDate() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** E.g. 周一. */
    public String getWeekCN() {
        return "周" + CalendarDate.CHINESE_WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public int getWeekOfYear() {
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /** Zero-based day of the year, the scale of SolarTerms.getOffsetByTerm. */
    public int getDayofYear() {
        return calendar.get(Calendar.DAY_OF_YEAR) - 1;
    }

    public long getTimeInMillils() {
        return calendar.getTimeInMillis();
    }

    public CalendarBuilder setTimeInMillis(long time) {
        calendar.setTimeInMillis(time);
        return this;
    }

    public CalendarBuilder setTime(int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return this;
    }

    public CalendarBuilder addDays(int days) {
        calendar.add(Calendar.DATE, days);
        return this;
    }

    public CalendarBuilder addMonths(int months) {
        calendar.add(Calendar.MONTH, months);
        return this;
    }

    /** The first day of the month. */
    public CalendarBuilder setBeginOfMonth() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return this;
    }

    /**
     * Moves back from the first day of the month to the first day of its week (weeks starting on
     * firstDayOfWeek, Calendar.SUNDAY or MONDAY) and returns the days of the whole weeks that
     * hold the month, e.g. 35 for a month of 31 days starting on the week's third day.
     */
    public int getDayCountAtMonthAndResetToFirstDay(int firstDayOfWeek) {
        setBeginOfMonth();
        int lead = Math.floorMod(calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek, 7);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        addDays(-lead);
        return (lead + days + 6) / 7 * 7;
    }

    public boolean isToday() {
        return DateUtils2.sameDay(calendar, Calendar.getInstance());
    }

    /** Days from this date to other's date: positive when other is later. */
    public long getIntervalDays(Calendar other) {
        return DateUtils2.getIntervalDays(calendar, other);
    }
}
