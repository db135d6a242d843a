/*
 * Gives typed access to one private SharedPreferences file named "CobubRazor_SharedPref". Each
 * instance opens the file and one editor in its constructor. Getters read straight from the file
 * and return the default when a key is absent, and every setter or remove commits at once.
 */
package com.teldadex.tracking.statisticsutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据持久化工具类
 */
public class SharedPrefUtil {

    private SharedPreferences sp = null;
    private SharedPreferences.Editor edit = null;

    public SharedPrefUtil(Context context) {
        sp = context.getSharedPreferences("CobubRazor_SharedPref", Context.MODE_PRIVATE);
        edit = sp.edit();
    }

    public long getValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void removeKey(String key) {
        edit.remove(key);
        // commit() writes synchronously, so the change is on disk before the method returns.
        edit.commit();
    }

    public void setValue(String key, long value) {
        edit.putLong(key, value);
        edit.commit();
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public Boolean getValue(String key, Boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setValue(String key, String value) {
        edit.putString(key, value);
        edit.commit();
    }

    public void setValue(String key, Boolean value) {
        edit.putBoolean(key, value);
        edit.commit();
    }

}
