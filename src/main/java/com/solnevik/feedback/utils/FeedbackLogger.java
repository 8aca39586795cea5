/*
 * Static debug and error logging under one tag, which the public enabled flag can turn off
 * globally.
 */
package com.solnevik.feedback.utils;

import android.util.Log;

public class FeedbackLogger {
    /**
     * 是否显示日志
     */
    public static boolean enabled = true;

    private static final String TAG = "FBLogger";

    public static void logD(String message, Object... args) {
        if (!enabled)
            return;
        String msg;
        // With no extra arguments args is an empty array, not null, so the message still goes
        // through String.format, and a literal % must be written as %%.
        if (args != null) {
            msg = String.format(message, args);
        } else {
            msg = message;
        }
        Log.d(TAG, msg);
    }

    public static void logE(Throwable throwable, String message, Object... args) {
        if (!enabled)
            return;
        String msg;
        if (args != null) {
            msg = String.format(message, args);
        } else {
            msg = message;
        }
        Log.e(TAG, msg, throwable);
    }

}
