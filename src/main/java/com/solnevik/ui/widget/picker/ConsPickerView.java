package com.solnevik.ui.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.solnevik.common.almanac.ConsDataRepo;

/**
 * A wheel of the twelve signs in ConsDataRepo's order, showing their Chinese names; its value is
 * the sign's index there.
 */
public class ConsPickerView extends NumberPicker {

    public ConsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] shown = new String[ConsDataRepo.names.length];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ConsDataRepo.getConsCnByEn(ConsDataRepo.names[i]) + "座";
        }
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
    }

    /** The picked sign's code. */
    public String getEn() {
        return ConsDataRepo.names[getValue()];
    }
}
