package com.solnevik.wnl.weather.view;

import android.content.Context;
import android.text.TextUtils;

/**
 * The weather server's weather codes (the national weather phenomenon codes: 0 晴 to 31 强沙尘暴,
 * 32 and up the fogs and hazes, 301 雨, 302 雪): their names and their icons.
 */
public class WeatherCodes {

    private static final String[] NAMES = {"晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪",
            "小雨", "中雨", "大雨", "暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾", "冻雨",
            "沙尘暴", "小到中雨", "中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨", "小到中雪", "中到大雪",
            "大到暴雪", "浮尘", "扬沙", "强沙尘暴"};

    public static String getDescNameByCode(int code) {
        if (code >= 0 && code < NAMES.length) {
            return NAMES[code];
        }
        switch (code) {
            case 32:
                return "浓雾";
            case 49:
                return "强浓雾";
            case 53:
                return "霾";
            case 54:
                return "中度霾";
            case 55:
                return "重度霾";
            case 56:
                return "严重霾";
            case 57:
                return "大雾";
            case 58:
                return "特强浓雾";
            case 301:
                return "雨";
            case 302:
                return "雪";
            default:
                return "未知";
        }
    }

    /**
     * The name of the code's icon in an icon set (11 the day forecast's, 35 the hour forecast's):
     * "weather_&lt;set&gt;_&lt;kind&gt;", the kind one of sunny, cloudy, overcast, rain, snow, fog and dust.
     * Null for an unknown code.
     */
    public static String getWeatherImageNameByCode(int code, int set) {
        String kind;
        if (code == 0) {
            kind = "sunny";
        } else if (code == 1) {
            kind = "cloudy";
        } else if (code == 2) {
            kind = "overcast";
        } else if (code == 6 || (code >= 13 && code <= 17) || (code >= 26 && code <= 28) || code == 302) {
            kind = "snow";
        } else if ((code >= 3 && code <= 12) || code == 19 || (code >= 21 && code <= 25) || code == 301) {
            kind = "rain";
        } else if (code == 18 || code == 32 || code == 49 || (code >= 53 && code <= 58)) {
            kind = "fog";
        } else if (code == 20 || (code >= 29 && code <= 31)) {
            kind = "dust";
        } else {
            return null;
        }
        return "weather_" + set + "_" + kind;
    }

    /** The drawable of an icon name; 0 when there is none. */
    public static int getWeatherImageResource(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
