package com.solnevik.ui.widget.picker;

/**
 * Hands a turn of the year wheel to its DateTimePicker.
 */
class YearChangeListener implements NumberPicker.OnValueChangedListener {

    final DateTimePicker picker;

    YearChangeListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        picker.onYearChanged(numberPicker, oldVal, newVal);
    }
}
