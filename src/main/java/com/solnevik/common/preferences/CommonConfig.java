/*
 * Settings kept in a second preferences file named after the package plus "_common_config",
 * separate from the PreferenceStore files. A single shared instance is created lazily from the
 * application context, and every setter writes through immediately instead of staging edits. The
 * typed getters cover an all-day notification time in seconds, a one-time "all day clicked" flag,
 * a display flag, and timing values for message requests, all built on the generic key-value
 * helpers at the end.
 */
package com.solnevik.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.solnevik.common.AppContext;

import java.util.Locale;

public class CommonConfig {

    private SharedPreferences prefs = null;
    /**
     * Created on first getInstance call and then reused for the life of the process.
     */
    private static CommonConfig instance = null;

    private CommonConfig(Context context) {
        // The application context is used so the singleton holds no shorter-lived context.
        prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_common_config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance.
     */
    public static synchronized CommonConfig getInstance() {
        if (instance == null) {
            instance = new CommonConfig(AppContext.getAppContext());
        }
        return instance;
    }

    //全天通知时间（秒）
    public long getAllDayNotifyTime() {
        // Default is 8 * 60 * 60 = 28800 seconds, i.e. 08:00.
        return getLongValue("full_day_alarm_time", 8 * 60 * 60);
    }

    public void setAllDayNotifyTime(long time) {
        setLongValue("full_day_alarm_time", time);
    }

    public String getAlldayNotifyTimeStr() {
        long time = getAllDayNotifyTime();
        long hour = time / 3600;
        // Leftover seconds are dropped: 30630 gives hour 8, minute 30, shown as "08:30". Hours are
        // not wrapped, so 90000 shows as "25:00".
        long minute = (time % 3600 / 60);
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    //全天是否点击过
    public void setAllDayClick() {
        // Only ever sets true; this class has no call that resets it to false.
        setBooleanValue("is_click_allday", true);
    }


    public boolean isClickAllDay() {
        return getBooleanValue("is_click_allday", false);
    }


    /**
     * display_lf 显示设置
     */
    public int getDisplayLF() {
        // Read from this class's own file, not from the AppConfig store that also uses the key
        // "display_lf".
        return getIntValue("display_lf", 0);
    }

    /**
     * 全局消息
     */
    public long getMessageRequestTime() {
        return getLongValue("message_request_time", 0);
    }

    public void setMessageRequestTime(long time) {
        setLongValue("message_request_time", time);
    }

    public long getMessageExpiredTime() {
        return getLongValue("message_expired_time", 0);
    }

    public void setMessageExpiredTime(long time) {
        setLongValue("message_expired_time", time);
    }

    public int getMessageRequestRate() {
        // Defaults to 1 when no rate has been stored.
        return getIntValue("message_request_rate", 1);
    }

    /* get and set functions */
    public void setLongValue(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        // apply() writes in the background and needs API 9 or later; commit() is the blocking
        // fallback before that.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void setIntValue(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void setStringValue(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void setBooleanValue(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public int getIntValue(String key, int default_value) {
        return prefs.getInt(key, default_value);
    }

    public String getStringValue(String key, String default_value) {
        return prefs.getString(key, default_value);
    }

    public boolean getBooleanValue(String key, boolean default_value) {
        return prefs.getBoolean(key, default_value);
    }

    public long getLongValue(String key, long default_value) {
        return prefs.getLong(key, default_value);
    }
}
