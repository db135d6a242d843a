/*
 * Keeps upload state in a private SharedPreferences file named after the app key. The token list
 * is stored under "tokens", and one resumable session per file path under "fc/" plus the path.
 */
package com.ixtero.android.net.http.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtero.android.SDKGlobal;

public final class UploadPreferences {

    public static void putCache(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        String prefix = "fc/" + key;
        editor.putString(prefix, value);
        // commit writes synchronously before returning; its success flag is ignored.
        editor.commit();
    }

    public static String getTokens() {
        // Both getters return null when nothing is stored.
        return getPrefs().getString("tokens", null);
    }

    public static String getCache(String key) {
        return getPrefs().getString("fc/" + key, null);
    }

    public static void putTokens(String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("tokens", value);
        editor.commit();
    }

    public static void removeCache(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        String prefix = "fc/" + key;
        editor.remove(prefix);
        editor.commit();
    }

    private static SharedPreferences getPrefs() {
        String prefix = "NimSDK_NOS_";
        Context context = SDKGlobal.getContext();
        String appKey = SDKGlobal.getAppKey();
        return context.getSharedPreferences(prefix + appKey, Context.MODE_PRIVATE);
    }

}
