/*
 * Labels a lunar year wheel value as its number, its cycle name and 年.
 */
package com.solnevik.ui.widget.picker;

import com.solnevik.core.date.lunar.LunarConstants;

class LunarYearFormatter implements NumberPicker.Formatter {

    final DateTimePicker picker;

    LunarYearFormatter(DateTimePicker picker) {
        this.picker = picker;
    }

    /**
     * 2023 formats as "2023癸卯年" (the year's stem-branch name).
     */
    @Override
    public String format(int num) {
        // floorMod(num - 4, 60) puts 1984 at index 0 and 2023 at 39; year 1 gives 57, not a
        // negative index.
        return num + LunarConstants.cycleName(Math.floorMod(num - 4, 60)) + "年";
    }
}
