package com.solnevik.core.date;

import com.solnevik.core.date.lunar.LunarConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time with the letters of SimpleDateFormat (Chinese names, e.g. EE gives 周一) and four
 * letters of the lunar calendar: L the stem-branch name of the lunar year (甲辰), R 闰 in a leap
 * month, U the lunar month (三月) and N the lunar day (初五). A run of one letter is one field;
 * text in single quotes and everything that is not a letter stays as it is.
 */
public class DateFormatter {

    public static CharSequence format(CharSequence format, long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        LunarDate lunar = null;
        StringBuilder out = new StringBuilder();
        int n = format.length();
        for (int i = 0; i < n; ) {
            char c = format.charAt(i);
            if (c == '\'') {
                int end = i + 1;
                while (end < n && format.charAt(end) != '\'') {
                    end++;
                }
                out.append(end == i + 1 && end < n ? "'" : format.subSequence(i + 1, end));
                i = end + 1;
            } else if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
                int end = i;
                while (end < n && format.charAt(end) == c) {
                    end++;
                }
                if (c == 'L' || c == 'R' || c == 'U' || c == 'N') {
                    if (lunar == null) {
                        lunar = LunarDate.fromSolar(date);
                    }
                    out.append(lunarField(c, lunar));
                } else {
                    out.append(new SimpleDateFormat(format.subSequence(i, end).toString(), Locale.CHINA)
                            .format(new Date(time)));
                }
                i = end;
            } else {
                out.append(c);
                i++;
            }
        }
        return out;
    }

    private static String lunarField(char letter, LunarDate lunar) {
        switch (letter) {
            case 'L':
                return LunarConstants.cycleName(Math.floorMod(lunar.lunarYear - 4, 60));
            case 'R':
                return lunar.leap ? "闰" : "";
            case 'U':
                return LunarDate.LUNAR_MONTH_NAMES[lunar.lunarMonth - 1];
            default:
                return lunar.getLunarDateAsString();
        }
    }
}
