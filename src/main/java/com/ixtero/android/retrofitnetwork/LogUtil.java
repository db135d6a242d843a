/*
 * Wraps android.util.Log behind one static DEBUG switch: each d, e and i overload logs only while
 * DEBUG is true, using the given tag or "CommonLog". showLogCompletion ignores the switch and
 * always logs long text in chunks under the tag "CCC". saveLog and readLog only build a File under
 * logFilePath.
 */
package com.ixtero.android.retrofitnetwork;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 打印日志 类
 */
public class LogUtil {
    /**
     * Public and mutable, so any caller can turn logging on or off at runtime for every overload
     * that checks it.
     */
    public static boolean DEBUG = false; // 是否是调试模式

    private static final String TAG = "CommonLog"; // 日志开头标识

    /**
     * Computed once when the class loads, from the external storage directory plus "ixtero".
     */
    private static String logFilePath = Environment.getExternalStorageDirectory()+File.separator+"ixtero";//文件保存地址
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
    public static void d(String tag , String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
    public static void e(Throwable throwable) {
        if (DEBUG) {
            Log.e(TAG, "" , throwable);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }
    public static void e(String tag , Throwable throwable) {
        if (DEBUG) {
            Log.e(tag, "" , throwable);
        }
    }
    public static void e(String tag , String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }
    public static void i(String tag , String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
    public static void d(String tag , Throwable throwable) {
        if (DEBUG) {
            Log.d(tag, "" ,throwable);

        }
    }
    /**
     * 保存日志
     */
    public static void saveLog(String filetype , String msg){
        File file = new File(logFilePath , filetype);
    }

    /**
     * 读取日志
     */
    public static String readLog(String filetype ){
        File file = new File(logFilePath , filetype);
        return "";
    }

    /**
     * 显示完成的log;
     * 把长文本按 n 个字符分段打印完整的 log文本
     */
    public static void showLogCompletion(String text, int n) {

        // n must be positive. For a 25-character text with n 10, characters 0–9 are logged, the 15
        // left exceed 10 so they recurse, then 10 more are logged and the last 5 go out alone.
        if (text.length() > n) {
            Log.i("CCC", "" + text.substring(0, n));
            if (text.length() - n > n) {
                String call = text.substring(n, text.length());
                showLogCompletion(call, n);

            } else {
                Log.i("CCC", "" + text.substring(n, text.length()));
            }
        } else {
            Log.i("CCC", "" + text);
        }


    }


}
