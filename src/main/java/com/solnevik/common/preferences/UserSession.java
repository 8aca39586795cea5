package com.solnevik.common.preferences;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;

/**
 * The logged-in user: the user info the log-in page hands over ({@code userId},
 * {@code accessToken}, {@code icon}, {@code nickname}), kept in the app config. Without a user
 * every value is empty.
 */
public final class UserSession {

    /** The avatar picked on this device, shown until the uploaded one is loaded; empty when none. */
    public static String localIconPath = "";

    private UserSession() {
    }

    public static boolean hasLogin() {
        return !getCurrentUserId().isEmpty();
    }

    public static String getCurrentUserId() {
        return value("userId");
    }

    public static String getCurrentUserToken() {
        return value("accessToken");
    }

    public static String getCurrentUserIcon() {
        return value("icon");
    }

    public static String getDisplayName() {
        return value("nickname");
    }

    /** Logs the user in; null logs out. */
    public static void setCurrentUser(JSONObject info) {
        AppContext.getAppConfig().saveUserInfo(info);
    }

    private static String value(String key) {
        JSONObject info = AppContext.getAppConfig().getUserInfo();
        String value = info == null ? null : info.getString(key);
        return value == null ? "" : value;
    }
}
