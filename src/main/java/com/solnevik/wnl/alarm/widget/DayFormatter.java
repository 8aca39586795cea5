/*
 * Formats number picker values as day counts by appending the day character, so 3 is shown as
 * "3天".
 */
package com.solnevik.wnl.alarm.widget;

import com.solnevik.ui.widget.picker.NumberPicker;

class DayFormatter implements NumberPicker.Formatter {

    final AdvancePicker picker;

    DayFormatter(AdvancePicker picker) {

        this.picker = picker;
    }

    @Override
    public String format(int num) {
        return num + "天";
    }


}
