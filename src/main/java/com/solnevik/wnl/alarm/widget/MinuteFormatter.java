package com.solnevik.wnl.alarm.widget;

import com.solnevik.ui.widget.picker.NumberPicker;

class MinuteFormatter implements NumberPicker.Formatter {

    final AdvancePicker picker;

    MinuteFormatter(AdvancePicker picker) {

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
