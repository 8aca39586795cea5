/*
 * Holds what one calendar day cell needs for display: the date, its day-of-month text, the
 * in-month and weekend flags, and optional event, holiday and festival decorations plus lunar
 * info. setDate copies the given time into the cell's own Calendar and then clears the bitmaps and
 * festival fields, so a cell can be reused for another date and decorations are set after it.
 * Setters return the cell so calls can be chained.
 */
package com.solnevik.wnl.views.calendar;

import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;

import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.date.LunarDate;

import java.util.Calendar;

public class DayCell {
    public String dayText;
    public boolean hasEvent = false;
    public boolean inMonth;
    public boolean festivalHighlighted = false;
    public int festivalColor = 0;
    public Drawable eventBitmap;
    public Drawable holidayBitmap;
    public String festivalText;
    /**
     * Owned by the cell; setDate copies only the time value into it, so the caller's Calendar is
     * never kept.
     */
    private Calendar calendar = Calendar.getInstance();
    private LunarDate lunarInfo;
    public boolean weekend = false;
    public boolean festivalEmphasized = false;

    public DayCell(Calendar date, boolean inMonth) {
        setDate(date, inMonth);
    }

    public DayCell setEvent(boolean hasEvent) {
        this.hasEvent = hasEvent;
        return this;
    }

    public DayCell setEventBmp(Drawable eventBms) {
        this.eventBitmap = eventBms;
        // hasEvent follows the drawable, so passing null also turns the event flag off.
        setEvent(eventBms != null);
        return this;
    }

    public DayCell setFestivalTextAndColor(String festivalName, int color, boolean holiday, boolean isWorkDay) {
        this.festivalColor = color;
        this.festivalText = festivalName;
        this.festivalHighlighted = holiday;
        this.festivalEmphasized = isWorkDay;
        return this;
    }

    public DayCell setHolidayBitmap(Drawable holiday) {
        holidayBitmap = holiday;
        return this;
    }

    public DayCell setDate(Calendar calendar, boolean inMonth) {
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());
        this.dayText = String.valueOf(this.calendar.get(Calendar.DATE));
        this.inMonth = inMonth;
        // Checked on the caller's Calendar, which holds the same time as the copy.
        weekend = DateUtils2.isWeekEnd(calendar);
        // Runs last so decorations of the previous date are dropped; reset does not touch hasEvent
        // or lunarInfo, which keep their old values until set again.
        reset();
        return this;
    }

    private void reset() {
        eventBitmap = null;
        festivalColor = 0;
        festivalText = null;
        holidayBitmap = null;
        festivalHighlighted = false;
        festivalEmphasized = false;
    }

    public boolean isToday() {
        return DateUtils.isToday(calendar.getTimeInMillis());
    }

    /**
     * Returns the internal instance, not a copy, so changing it changes the cell's date and what
     * isToday reports.
     */
    public Calendar getDate() {
        return calendar;
    }

    public void setLunarInfo(LunarDate lunarDate) {
        lunarInfo = lunarDate;
    }

    public LunarDate getLunarInfo() {
        return lunarInfo;
    }
}
