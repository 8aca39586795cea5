package com.solnevik.core.util;

import android.util.Log;

/**
 * 日志输出
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Writes a debug line; the message is formatted with String.format when args are given.
     */
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
