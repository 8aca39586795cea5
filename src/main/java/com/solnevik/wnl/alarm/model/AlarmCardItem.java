package com.solnevik.wnl.alarm.model;

import android.text.format.DateUtils;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.alarm.data.Alarm;

/**
 * A reminder as one card of the agenda lists: the entry and the day it is shown for.
 */
public class AlarmCardItem {

    public final Alarm alarm;

    private final CalendarDate notifyCalendar;

    public AlarmCardItem(Alarm alarm, CalendarDate notifyCalendar) {
        this.alarm = alarm;
        this.notifyCalendar = notifyCalendar;
    }

    public CalendarDate getNotifyCalendar() {
        return notifyCalendar;
    }

    /**
     * The pattern of the card's date: lunar for a lunar entry, with the year only outside the
     * current year.
     */
    public String getDateString() {
        boolean thisYear = notifyCalendar.getYear() == new CalendarDate().getYear();
        if (alarm.isLunar()) {
            return thisYear ? "RUUNN" : "L年 RUUNN";
        }
        return thisYear ? "MM月dd日" : "yyyy年MM月dd日";
    }

    /** The card's time is still to come. */
    public boolean isAfter() {
        return notifyCalendar.getTimeInMillis() > System.currentTimeMillis();
    }

    /** The card's time comes within the next hour. */
    public boolean isImmient() {
        long left = notifyCalendar.getTimeInMillis() - System.currentTimeMillis();
        return left > 0 && left <= DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Orders the cards of one day by their time of day: both times are put on the julian day
     * julianToday.
     */
    public int compareTodayTo(AlarmCardItem other, int julianToday) {
        return Long.compare(onDay(julianToday), other.onDay(julianToday));
    }

    private long onDay(int julianDay) {
        CalendarDate date = new CalendarDate(notifyCalendar.getTimeInMillis());
        date.addDays(julianDay - date.getJulianMinus());
        return date.getTimeInMillis();
    }
}
