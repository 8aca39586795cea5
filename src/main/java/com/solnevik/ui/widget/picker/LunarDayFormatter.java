package com.solnevik.ui.widget.picker;

class LunarDayFormatter implements NumberPicker.Formatter {

    final DateTimePicker picker;

    LunarDayFormatter(DateTimePicker picker) {
        this.picker = picker;
    }

    /**
     * The lunar day with its weekday, or "今天".
     */
    @Override
    public String format(int num) {
        return picker.formatWeekDay(num);
    }
}
