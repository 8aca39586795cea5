/*
 * Formats each NumberPicker value as its decimal number followed by the character 年.
 */
package com.solnevik.ui.widget.picker;

class SolarYearFormatter implements NumberPicker.Formatter {

    final DateTimePicker picker;

    SolarYearFormatter(DateTimePicker picker) {
        this.picker = picker;
    }

    /**
     * 2024 formats as "2024年".
     */
    @Override
    public String format(int num) {
        // String concatenation keeps a minus sign, so -5 becomes "-5年".
        return num + "年";
    }
}
