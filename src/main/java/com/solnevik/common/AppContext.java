package com.solnevik.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solnevik.common.preferences.AppConfig;
import com.solnevik.common.preferences.PreferenceStore;
import com.solnevik.common.push.WnlPushAgent;
import com.solnevik.common.share.ShareApi;
import com.solnevik.core.cache2.DatabaseManager;
import com.solnevik.core.util.ChannelReader;
import com.solnevik.core.util.EncodeUtils;
import com.solnevik.feedback.ReportAgent;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * The application's shared state: the context, its version, device ids, the preference stores,
 * the push agent and the dates every screen reads.
 */
public final class AppContext {

    public static String PACKAGE_NAME;
    public static String packageName;
    public static String bundleId;
    public static String versionName;
    public static String appVersion;
    public static int versionCode;
    public static String prefsSuffix;
    public static String language;
    public static String countryCode;
    public static String localeKey;
    public static float density;

    /** Now, refreshed by updateTime(). */
    public static final Calendar today = Calendar.getInstance();
    public static final Calendar currentDate = Calendar.getInstance();
    /** The day the user picked on the calendar. */
    public static final Calendar selectedDate = Calendar.getInstance();
    /** The first and last day the calendar shows. */
    public static final Calendar minDate = dayOf(1901, Calendar.JANUARY, 1);
    public static final Calendar maxDate = dayOf(2099, Calendar.DECEMBER, 31);

    private static Application application;
    private static AppConfig appConfig;
    private static PreferenceStore cardConfig;
    private static WnlPushAgent pushAgent;
    private static String channelId;
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    private AppContext() {
    }

    public static void init(Application app, String pkg, String version, int code) {
        application = app;
        PACKAGE_NAME = pkg;
        packageName = pkg;
        bundleId = pkg;
        prefsSuffix = pkg;
        versionName = version;
        appVersion = version;
        versionCode = code;
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        countryCode = locale.getCountry();
        localeKey = locale.toString();
        density = app.getResources().getDisplayMetrics().density;
        updateTime();
        // Unpacks the bundled almanac and city databases once per version code.
        DatabaseManager.init(app, String.valueOf(code));
        ReportAgent.init(app, new AppReportConfig());
    }

    public static Context getAppContext() {
        return application;
    }

    public static Object getSystemService(String name) {
        return application.getSystemService(name);
    }

    public static synchronized AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(application);
        }
        return appConfig;
    }

    public static synchronized PreferenceStore getCardConfig() {
        if (cardConfig == null) {
            cardConfig = new PreferenceStore(application, "card_config");
        }
        return cardConfig;
    }

    public static synchronized WnlPushAgent getPushAgent() {
        if (pushAgent == null) {
            pushAgent = new WnlPushAgent(application);
        }
        return pushAgent;
    }

    /** The share title WNL sets at start. */
    public static String getDefaultShareTitle() {
        return ShareApi.DEFAULT_SHARE_TITLE;
    }

    /** Sets today and currentDate to now. */
    public static void updateTime() {
        long now = System.currentTimeMillis();
        today.setTimeInMillis(now);
        currentDate.setTimeInMillis(now);
    }

    public static synchronized String getChannelId() {
        if (channelId == null) {
            channelId = ChannelReader.getChannelId(application, "default");
        }
        return channelId;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A device id made from the Android id, or from the install id where there is none. */
    public static String getDeviceId() {
        String androidId = getAndroidId();
        return EncodeUtils.MD5(androidId.isEmpty() ? getAutoId() : androidId);
    }

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** An id made once for this install and kept. */
    public static synchronized String getAutoId() {
        SharedPreferences prefs = application.getSharedPreferences(packageName + "_install", Context.MODE_PRIVATE);
        String id = prefs.getString("auto_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("auto_id", id).apply();
        }
        return id;
    }

    /** A folder of that name in the app's cache folder, made when missing. */
    public static File getCacheDir(String name) {
        File dir = new File(application.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** A file in a folder of the app's data folder; the folder is made when missing. */
    public static File getDataFile(String dirName, String fileName) {
        File dir = new File(application.getFilesDir(), dirName);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /** The typeface in the asset of that name, loaded once; the default one where it can't be read. */
    public static synchronized Typeface getFont(Context context, String name) {
        Typeface typeface = fonts.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            fonts.put(name, typeface);
        }
        return typeface;
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }
}
