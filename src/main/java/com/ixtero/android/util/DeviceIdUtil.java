/*
 * Returns device identifiers read through the SDK's global context: the Android ID, the IMEI, and
 * a composite id that falls back through several sources. getDeviceUniqueId tries the Android ID
 * first, then DeviceInfoUtil's identifier, and last a random UUID kept in private
 * SharedPreferences so it stays the same across calls. The readers print or swallow exceptions and
 * return null rather than throwing, except getSsaid.
 */
package com.ixtero.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixtero.android.SDKGlobal;

import java.util.UUID;

/**
 * 获取设备ID
 */
public final class DeviceIdUtil {

    /**
     * android Id
     */
    public static String getAndroidId() {
        String androidId = null;
        try {
            // Reads the ANDROID_ID key through the System settings table, unlike getSsaid, which
            // uses Secure; any exception gives null.
            androidId = Settings.System.getString(SDKGlobal.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }


    /**
     * SSAID: the Android ID from the secure settings, per app signing key since Android 8.
     */
    public static String getSsaid() {
        // There is no try block here, so a failure from the content resolver reaches the caller.
        return Settings.Secure.getString(SDKGlobal.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备唯一Id，依次尝试：android ID、DeviceInfoUtil 提供的设备标识、OpenUDID
     */
    public static String getDeviceUniqueId() {
        getImei();
        String deviceUniqueId = getAndroidId();
        // The Android ID is rejected when it is null, empty, or equal to a fixed value compared in
        // lower case; only then are the fallbacks tried.
        if ((deviceUniqueId == null || deviceUniqueId.equals(""))
                || (deviceUniqueId == null || deviceUniqueId.toLowerCase().equals("9774d56d682e549c") || deviceUniqueId.equals(""))) {//如果deviceUniqueId获取为空
            //android.os.Build 中提供SERIAL获取序列号
            String SERIAL = android.os.Build.SERIAL;
            // If DeviceInfoUtil also yields null or empty, the stored UUID is used, so null comes
            // back only when reading preferences fails.
            deviceUniqueId = DeviceInfoUtil.getDeviceIdentifier(SDKGlobal.getContext());
            if (deviceUniqueId == null ||
                    deviceUniqueId.equals("")) {
                // 均为空时使用 OpenUDID
                deviceUniqueId = getOpenUdid();
            }
        }
        return deviceUniqueId;
    }


    private static String getOpenUdid() {
        String openUDID = null;
        try {
            SharedPreferences sharedPrefs = SDKGlobal.getContext().getSharedPreferences("OpenUdid", Context.MODE_PRIVATE);
            openUDID = sharedPrefs.getString("OpenUdid", "");
            // The first call finds no stored value, generates a UUID and commits it synchronously,
            // so every later call reads the same id until app data is cleared.
            if (openUDID.equals("")) {
                String newUdid = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("OpenUdid", newUdid);
                editor.commit();
                return newUdid;
            }
        } catch (Exception e) {
            // Returns what was read so far, which is null if the preferences could not be opened.
            return openUDID;
        }
        return openUDID;
    }


    /**
     * imei
     */
    public static String getImei() {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) SDKGlobal.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Throws SecurityException when phone-state permission is missing; that and any other
            // exception give null.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

}
