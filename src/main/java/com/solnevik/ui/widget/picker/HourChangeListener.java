package com.solnevik.ui.widget.picker;

/**
 * Hands a turn of the hour wheel to its DateTimePicker.
 */
class HourChangeListener implements NumberPicker.OnValueChangedListener {

    final DateTimePicker picker;

    HourChangeListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        picker.onHourChanged(numberPicker, oldVal, newVal);
    }
}
