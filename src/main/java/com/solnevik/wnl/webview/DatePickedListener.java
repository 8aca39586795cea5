/*
 * Relays a date picked in a CalendarView to the page. When auto is true, it calls the JavaScript
 * function selectedDateFromNative with a JSON string that holds the date as yyyy-MM-dd under
 * value, plus the stored tag. When auto is false, nothing is sent.
 */
package com.solnevik.wnl.webview;

import com.solnevik.core.date.DateUtils2;
import com.solnevik.ui.calendar.CalendarView;

import java.util.Calendar;

class DatePickedListener implements CalendarView.DateSelectListener {
    final WebCommandHandler owner;
    final String tag;

    DatePickedListener(WebCommandHandler owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onDateSelected(CalendarView parent, Calendar date, boolean auto) {
        if (auto) {
            String ret = "{\"value\":\"" +
                    DateUtils2.formate(date, "yyyy-MM-dd") + "\",\"tag\":\"" + tag + "\"}";
            owner.controller.callJSMethod("selectedDateFromNative", ret);
        }
    }
}
