/*
 * Reacts to a date picked in the HL calendar by telling the fragment's controller and realigning
 * the card list.
 */
package com.solnevik.wnl.pages;

import java.util.Calendar;

import com.solnevik.ui.calendar.CalendarView;

class HLDateSelectListener implements CalendarView.DateSelectListener {
    final HLFragment fragment;

    HLDateSelectListener(HLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(CalendarView view, Calendar time, boolean byUser) {
        // Selections made in code (byUser false) are ignored, as are any that arrive before a
        // controller is set.
        if (byUser && this.fragment.controller != null) {
            this.fragment.controller.onChangeDate(time);
            if (this.fragment.cardListView != null && this.fragment.cardListView.getChildCount() > 0) {
                // Scrolling by the first visible child's top offset brings that child flush with
                // the list's top edge.
                this.fragment.cardListView.smoothScrollBy(0, this.fragment.cardListView.getChildAt(0).getTop());
            }
        }
    }
}
