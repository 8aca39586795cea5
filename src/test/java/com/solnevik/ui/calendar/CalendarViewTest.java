/*
 * Drives a CalendarView dialog under Robolectric, with the test itself as the dialog's
 * DateSelectListener. It shows a solar date, switches the dialog to lunar picking and steps the
 * year wheel once. It then checks the title, and checks that OK reports the matching solar date as
 * a user pick and closes the dialog.
 */
package com.solnevik.ui.calendar;

import static com.solnevik.ui.widget.picker.NumberPickerTest.tapBelowTheMiddle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.ui.R;
import com.solnevik.ui.widget.picker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewTest implements CalendarView.DateSelectListener {

    private String picked;

    @Override
    public void onDateSelected(CalendarView view, Calendar date, boolean fromUser) {
        // Stores both the pick and the fromUser flag in one "yyyy-MM-dd flag" string, so a single
        // equality check covers both.
        picked = DateUtils2.formate(date, "yyyy-MM-dd") + " " + fromUser;
    }

    @Test
    public void aLunarDayPickedInTheDialogComesBackAsItsSolarDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView dialog = new CalendarView(activity);
        dialog.setListener(this);
        dialog.setFL(false).setDisplayDate(new CalendarDate(2023, 3, 15)).show(); // lunar 2023 二月廿四
        ShadowLooper.idleMainLooper();

        dialog.findViewById(R.id.picker_lunar).performClick();
        ShadowLooper.idleMainLooper();
        // Stepping the lunar year keeps lunar month and day 二月廿四, so the title and the reported
        // result move to that lunar day's solar date in the next year.
        tapBelowTheMiddle((NumberPicker) dialog.findViewById(R.id.year));
        String title = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.startsWith("2024年4月2日 周二 农历二月廿四"));
        dialog.findViewById(R.id.ok).performClick();

        assertEquals("2024-04-02 true", picked);
        assertTrue(!dialog.isShowing());
    }
}
