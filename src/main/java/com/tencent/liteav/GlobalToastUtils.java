package com.tencent.liteav;

import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

/**
 * App-wide toasts (short ones, and a long one), shown with the application context from blankj's
 * Utils.getApp() (the Application calls Utils.init(this)), on the main thread whatever thread asks
 * (the web pages' bridges run on their own). Error, hint, normal and success toasts look the same.
 */
public class GlobalToastUtils {

    public static void showErrorShort(int resId) {
        showShort(Utils.getApp().getString(resId));
    }

    public static void showErrorShort(String text) {
        showShort(text);
    }

    public static void showHintShort(String text) {
        showShort(text);
    }

    public static void showNormalShort(int resId) {
        showShort(Utils.getApp().getString(resId));
    }

    public static void showNormalShort(String text) {
        showShort(text);
    }

    public static void showNormalLong(String text) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show());
    }

    public static void showSuccessShort(String text) {
        showShort(text);
    }

    private static void showShort(String text) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show());
    }
}
