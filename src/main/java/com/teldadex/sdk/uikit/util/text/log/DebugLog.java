/*
 * Each method passes its tag, message and any throwable straight to one android.util.Log level,
 * with no filtering.
 */
package com.teldadex.sdk.uikit.util.text.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class DebugLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Both log overloads write at debug level; only info writes at info level.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg, Exception e) {
        Log.d(tag, msg, e);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
