package com.solnevik.core.date.lunar;

/**
 * Names of the traditional calendar.
 */
public final class LunarConstants {

    /** The 24 solar terms in the order of a Gregorian year, from 小寒 to 冬至. */
    public static final String[] termNames = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};

    /** The ten heavenly stems. */
    public static final String[] stemNames = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};

    /** The twelve earthly branches. */
    public static final String[] branchNames = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    private LunarConstants() {
    }

    /** The name of a place in the 60 cycle, e.g. 0 is 甲子 and 59 is 癸亥. */
    public static String cycleName(int index) {
        return stemNames[index % 10] + branchNames[index % 12];
    }
}
