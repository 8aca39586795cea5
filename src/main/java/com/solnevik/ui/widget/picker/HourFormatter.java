/*
 * Labels each hour wheel value by appending 时 to the bare number, so 0 shows as 0时.
 */
package com.solnevik.ui.widget.picker;

class HourFormatter implements NumberPicker.Formatter {

    final DateTimePicker picker;

    HourFormatter(DateTimePicker picker) {
        this.picker = picker;
    }

    /**
     * 3 formats as "3时".
     */
    @Override
    public String format(int num) {
        return num + "时";
    }
}
