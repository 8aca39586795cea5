/*
 * Labels each solar month wheel value by appending 月 to the number as given, so 1 shows as 1月.
 */
package com.solnevik.ui.widget.picker;

class SolarMonthFormatter implements NumberPicker.Formatter {

    final DateTimePicker picker;

    SolarMonthFormatter(DateTimePicker picker) {
        this.picker = picker;
    }

    /**
     * 3 formats as "3月".
     */
    @Override
    public String format(int num) {
        return num + "月";
    }
}
