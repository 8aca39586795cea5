package com.solnevik.wnl.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solnevik.common.AppContext;
import com.solnevik.wnl.views.calendar.DayCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WMonthViewTest {

    /** Paging to the current month selects today also when today is the month's last (or first) cell. */
    @Test
    public void todayOnTheLastInMonthCellIsTheDayToSelect() {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        WMonthView month = new WMonthView(RuntimeEnvironment.getApplication(), null);
        // a grid of this month that ends today, as the month's grid does on its last day
        ArrayList<DayCell> cells = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= today; d++) {
            Calendar date = (Calendar) day.clone();
            date.set(Calendar.DAY_OF_MONTH, d);
            cells.add(new DayCell(date, true));
        }
        month.setFirstAndEndIndex(0, today - 1);
        month.setDrawData(cells, cells.size());

        assertEquals(today - 1, month.getNowIndex());
    }
}
