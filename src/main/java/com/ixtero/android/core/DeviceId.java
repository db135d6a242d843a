/*
 * Gives each install one random device identifier: the first call stores a new UUID in SDK
 * preferences under "k_s_did", and later calls read it back.
 */
package com.ixtero.android.core;

import android.text.TextUtils;

import com.ixtero.android.SDKSharedPreferences;

import java.util.UUID;

public final class DeviceId {
    public static String getDeviceId() {
        String deviceId = SDKSharedPreferences.getInstance().getString("k_s_did", "");

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();

            SDKSharedPreferences.getInstance().put("k_s_did", deviceId);
        }

        return deviceId;
    }
}
