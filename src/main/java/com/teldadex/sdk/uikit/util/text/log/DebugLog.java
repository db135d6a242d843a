package com.teldadex.sdk.uikit.util.text.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class DebugLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
