/*
 * Labels each minute wheel value by appending 分 to the bare number, so 5 shows as 5分.
 */
package com.solnevik.ui.widget.picker;

class MinuteFormatter implements NumberPicker.Formatter {

    final DateTimePicker picker;

    MinuteFormatter(DateTimePicker picker) {
        this.picker = picker;
    }

    /**
     * 3 formats as "3分".
     */
    @Override
    public String format(int num) {
        return num + "分";
    }
}
