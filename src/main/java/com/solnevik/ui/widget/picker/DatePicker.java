package com.solnevik.ui.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.solnevik.core.date.CalendarDate;

/**
 * A DateTimePicker with the year, month and day wheels only; the date keeps its time of day.
 */
public class DatePicker extends DateTimePicker {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllday(true);
    }

    /** The picked date itself, not a copy. */
    public CalendarDate getDate() {
        return getCurrentDate();
    }
}
