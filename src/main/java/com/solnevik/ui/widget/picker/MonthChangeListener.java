package com.solnevik.ui.widget.picker;

/**
 * Hands a turn of the month wheel to its DateTimePicker.
 */
class MonthChangeListener implements NumberPicker.OnValueChangedListener {

    final DateTimePicker picker;

    MonthChangeListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        picker.onMonthChanged(numberPicker, oldVal, newVal);
    }
}
