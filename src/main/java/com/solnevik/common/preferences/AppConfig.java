/*
 * Typed settings for the app on top of PreferenceStore, kept in its own "app_config" file. Each
 * setter only stages a value on the shared editor and returns this, so calls can be chained;
 * nothing reaches the file until save() runs. saveUserInfo and isFirstBoot call save() themselves,
 * so they also flush anything staged earlier by other setters. Getters read committed values only,
 * so a value set but not yet saved is not seen by its getter.
 */
package com.solnevik.common.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class AppConfig extends PreferenceStore {

    /**
     * Zone codes for the festival region; getFZone falls back to the same text as zoneCn when
     * nothing is stored.
     */
    public static String zoneCn = "ZH_CN";
    public static String zoneTw = "ZH_TW";
    public static String zoneHk = "ZH_HK";
    public static String zoneMac = "ZH_MAC";

    public AppConfig(Context ctx) {
        super(ctx, "app_config");
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(JSONObject info) {
        // Saves at once; a null info removes the key rather than storing an empty object.
        putJSONObject("login_userinfo", info).save();
    }

    /**
     * 获取用户信息
     */
    public JSONObject getUserInfo() {
        // Returns null when the key is absent, empty, or holds text that does not parse as a JSON
        // object.
        return getJSONObject("login_userinfo");
    }


    /**
     * 壁纸开关
     */
    public boolean isAutoSwitchWallPaper() {
        return getBoolean("wallpaper_auto_switch", false);
    }

    public AppConfig setAutoSwitchWallPaper(boolean open) {
        setBoolean("wallpaper_auto_switch", open);
        return this;
    }


    public boolean isFL() {
        // Only the exact stored value 1 counts as on; 0, 2 or a missing key all give false.
        return getIntValue("display_lf", 0) == 1;
    }

    /**
     * 节日地区配置
     */
    public String getFZone() {
        return getStringValue("festival_zone", "ZH_CN");
    }

    public AppConfig setFZone(String zone) {
        putString("festival_zone", zone);
        return this;
    }

    /**
     * 开启/关闭农历展示
     */
    public boolean isPushLunar() {
        return getBoolean("push_lunar", true);
    }

    public AppConfig setPushLunar(boolean open) {
        setBoolean("push_lunar", open);
        return this;
    }

    /**
     * 一周第一天设置，默认 0
     */
    public int getWeekHead() {
        return getIntValue("week_head", 0);
    }

    public int getWeekHead2() {
        // The stored head shifted up by one: a stored 0 gives 1, a stored 6 gives 7.
        return getWeekHead() + 1;
    }

    public AppConfig setWeekHead(int week) {
        putInt("week_head", week);
        return this;
    }

    // 节假日提醒开关
    public boolean isFestivalAlarmRecord() {
        return getBoolean("festival_alarm", true);
    }

    public AppConfig setFestivalAlarmEnabled(boolean open) {
        setBoolean("festival_alarm", open);
        return this;
    }

    /**
     * 天气提醒开关
     */
    public boolean isPushWeather() {
        return getBoolean("push_weather", true);
    }

    public AppConfig setPushWeather(boolean open) {
        setBoolean("push_weather", open);
        return this;
    }

    /**
     * 推送开关
     */
    public boolean isAcceptNotify() {
        return getBoolean("accept_notify", true);
    }


    public AppConfig setAcceptNotify(boolean open) {
        setBoolean("accept_notify", open);
        return this;
    }

    /**
     * 系统通知数据勾选
     */
    public String getSystemNotifySign() {
        return getStringValue("system_notify", "");
    }

    public AppConfig setSystemNotifySign(String sign) {
        putString("system_notify", sign);
        return this;
    }


    /**
     * 闹钟铃声
     */
    public AppConfig setAlarmRingtone(String ring) {
        putString("alarm_ring_tone", ring);
        return this;
    }

    public String getAlarmRingtone() {
        return getStringValue("alarm_ring_tone", "");
    }

    public AppConfig setAlarmRingtoneValue(String value) {
        putString("alarm_ring_tone_value", value);
        return this;
    }

    public String getAlarmRingtoneValue(String def) {
        String ret = getStringValue("alarm_ring_tone_value", def);
        // An empty stored string is treated like a missing one, so def is returned in both cases.
        return TextUtils.isEmpty(ret) ? def : ret;
    }

    public boolean isFirstBoot(String subVersion) {
        // Compared case-insensitively, so "1.2A" then "1.2a" is not a first boot; with nothing
        // stored, any non-empty subVersion gives true.
        boolean fb = !getStringValue("app_pre_boot_version", "").equalsIgnoreCase(subVersion);
        // Recording the version and saving right away means a second call with the same version
        // returns false.
        putString("app_pre_boot_version", subVersion).save();
        return fb;
    }
}
