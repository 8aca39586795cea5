/*
 * Checks DateTimePicker's wheel arithmetic on real calendar edge cases. In lunar mode, stepping
 * the month from 二月 in 2023 passes through the leap month 闰二月 before 三月, keeping the lunar day and
 * the time. In solar mode, stepping the year from a 29 February lands on 28 February.
 */
package com.solnevik.ui.widget.picker;

import static com.solnevik.ui.widget.picker.NumberPickerTest.shown;
import static com.solnevik.ui.widget.picker.NumberPickerTest.tapBelowTheMiddle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimePickerTest {

    @Test
    public void lunarMonthWheelStepsThroughTheLeapSecondMonthOf2023() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateTimePicker picker = new DateTimePicker(activity);
        activity.setContentView(picker);
        CalendarDate date = new CalendarDate(2023, 3, 15); // lunar 2023 二月廿四
        date.setTime(10, 30, 0);
        picker.setDate(date);
        picker.setLunarMode(true);
        ShadowLooper.idleMainLooper();
        NumberPicker month = (NumberPicker) picker.findViewById(R.id.month);
        assertEquals("二月", shown(month));

        // One step forward from 二月 lands on the leap month rather than 三月. The day stays 廿四 and
        // the 10:30 time carries over, so only the solar date moves.
        tapBelowTheMiddle(month);
        assertEquals("闰二月", shown(month));
        assertEquals("2023-04-14 10:30 廿四", picker.getCurrentDate().toDateString("yyyy-MM-dd HH:mm N"));

        // A second step reaches 三月. The year wheel still shows 2023癸卯年, because the leap month did
        // not count as a year boundary.
        tapBelowTheMiddle(month);
        assertEquals("三月", shown(month));
        assertEquals("2023-05-13 10:30", picker.getCurrentDate().toDateString("yyyy-MM-dd HH:mm"));
        assertEquals("2023癸卯年", shown((NumberPicker) picker.findViewById(R.id.year)));
    }

    @Test
    public void nextYearOfFebruary29IsFebruary28() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateTimePicker picker = new DateTimePicker(activity);
        activity.setContentView(picker);
        picker.setDate(new CalendarDate(2024, 2, 29));
        ShadowLooper.idleMainLooper();

        // The next year has no 29 February, so the day is clamped to the month's last day rather
        // than rolling into March.
        tapBelowTheMiddle((NumberPicker) picker.findViewById(R.id.year));
        assertEquals("2025-02-28", picker.getCurrentDate().toDateString("yyyy-MM-dd"));
    }
}
