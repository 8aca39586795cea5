package com.solnevik.common.url;

import android.text.TextUtils;

import com.solnevik.common.AppContext;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.date.DateUtils2;

import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the placeholders the app's page URLs carry, e.g. {@code [DEVICEID]}: a value the caller
 * gives under that name comes first; else the app's own value (client name, device id, user id,
 * version code, today's date as yyyyMMdd); a placeholder with neither is left empty. Values are
 * put in as given (callers encode what needs it).
 */
public final class UrlUtils {
    /** The name the app's servers know this client by. */
    static final String CLIENT_NAME = "SampleVendor.cnCalendar.Android";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\[([A-Z_]+)\\]");

    private UrlUtils() {
    }

    public static String parseUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Matcher matcher = PLACEHOLDER.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = params != null && params.containsKey(name) ? params.get(name) : appValue(name);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static String appValue(String name) {
        switch (name) {
            case "CLIENTNAME":
                return CLIENT_NAME;
            case "DEVICEID":
                return AppContext.getDeviceId();
            case "WNLUSERID":
                return UserSession.getCurrentUserId();
            case "VERINT":
                return String.valueOf(AppContext.versionCode);
            case "NDATE":
                return DateUtils2.formate(Calendar.getInstance(), "yyyyMMdd");
            default:
                return "";
        }
    }
}
