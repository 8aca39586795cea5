package com.solnevik.ui.widget.picker;

/**
 * Hands a turn of the minute wheel to its DateTimePicker.
 */
class MinuteChangeListener implements NumberPicker.OnValueChangedListener {

    final DateTimePicker picker;

    MinuteChangeListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        picker.onMinuteChanged(numberPicker, oldVal, newVal);
    }
}
