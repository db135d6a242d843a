package com.ixtero.android.util;

import android.content.Context;

/**
 * Keeps the application context for code that has none at hand.
 */
public final class ContextUtil {
    private static Context context;

    public static void init(Context context) {
        ContextUtil.context = context.getApplicationContext();
    }
}
