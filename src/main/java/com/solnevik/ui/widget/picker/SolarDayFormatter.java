package com.solnevik.ui.widget.picker;

class SolarDayFormatter implements NumberPicker.Formatter {

    final DateTimePicker picker;

    SolarDayFormatter(DateTimePicker picker) {
        this.picker = picker;
    }

    /**
     * The day with its weekday, or "今天".
     */
    @Override
    public String format(int num) {
        return picker.formatWeekDay(num);
    }
}
