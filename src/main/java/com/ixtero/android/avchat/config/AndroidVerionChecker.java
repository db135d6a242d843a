/*
 * Reports whether the device's API level, Build.VERSION.SDK_INT, is at least the given version
 * number.
 */
package com.ixtero.android.avchat.config;

import android.os.Build;

/**
 * 检测Android系统版本
 * Android version checker.
 */
public final class AndroidVerionChecker {

    public static boolean checkVersion(int version) {

        if (Build.VERSION.SDK_INT >= version) {
            return true;
        } else {
            return false;
        }
    }
}
