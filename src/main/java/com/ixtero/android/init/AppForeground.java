/*
 * Lets callers use ForegroundTracker without checking the platform: on API levels below
 * ICE_CREAM_SANDWICH, init and listener calls do nothing and isBackground reports false.
 */
package com.ixtero.android.init;

import android.content.Context;
import android.os.Build;

public final class AppForeground {
    public static void init(Context context) {
        if (isApiSupported()) {
            ForegroundTracker.init(context);
        }
    }

    public static boolean isBackground() {
        // Below the supported level the app is always reported as not in the background.
        return isApiSupported() ? ForegroundTracker.isBackground() : false;
    }

    public static void removeListener(ForegroundListener foregroundListener) {
        if (isApiSupported()) {
            ForegroundTracker.removeListener(foregroundListener);
        }
    }

    public static void addListener(ForegroundListener foregroundListener) {
        if (isApiSupported()) {
            ForegroundTracker.addListener(foregroundListener);
        }
    }

    private static boolean isApiSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Callbacks passed to ForegroundTracker when the app moves between background and foreground.
     */
    public interface ForegroundListener {
        void onBackground();

        void onForeground();
    }
}
