/*
 * Formats number picker values as hours by appending the hour character, so 8 is shown as "8时".
 */
package com.solnevik.wnl.alarm.widget;

import com.solnevik.ui.widget.picker.NumberPicker;

class HourFormatter implements NumberPicker.Formatter {


    final AdvancePicker picker;

    HourFormatter(AdvancePicker picker) {

        this.picker = picker;
    }

    @Override
    public String format(int num) {
        return num + "时";
    }
}
