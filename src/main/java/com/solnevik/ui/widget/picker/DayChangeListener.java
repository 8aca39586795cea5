package com.solnevik.ui.widget.picker;

/**
 * Hands a turn of the day wheel to its DateTimePicker.
 */
class DayChangeListener implements NumberPicker.OnValueChangedListener {

    final DateTimePicker picker;

    DayChangeListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        picker.onDayChanged(numberPicker, oldVal, newVal);
    }
}
