package com.solnevik.ui.widget.picker;

class LunarMonthFormatter implements NumberPicker.Formatter {

    final DateTimePicker picker;

    LunarMonthFormatter(DateTimePicker picker) {
        this.picker = picker;
    }

    /**
     * The lunar month name, with "闰" before the leap month.
     */
    @Override
    public String format(int num) {
        return picker.getLunarMonthLabel(picker.getCurrentDate(), num);
    }
}
