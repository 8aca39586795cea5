/*
 * Forwards calendar date taps to the fragment's month controller, then updates the fragment title
 * and scrolls to the top; programmatic selections and taps before the controller exists are
 * ignored.
 */
package com.solnevik.wnl.pages;

import java.util.Calendar;

import com.solnevik.ui.calendar.CalendarView;

class DateSelectListener implements CalendarView.DateSelectListener {
    final WNLFragment fragment;

    DateSelectListener(WNLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(CalendarView view, Calendar selectedDate, boolean fromUser) {
        if (fromUser && fragment.monthController != null) {
            fragment.monthController.selectDate(selectedDate);
            fragment.updateTitle(selectedDate);
            fragment.scrollToTop();
        }
    }
}
