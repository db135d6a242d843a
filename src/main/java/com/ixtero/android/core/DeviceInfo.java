/*
 * Builds a JSON object string from five build fields (product, device, manufacturer, brand,
 * model); LoginManager sends it as login property 32.
 */
package com.ixtero.android.core;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    public static final String getDeviceInfo() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("PRODUCT", Build.PRODUCT);
            obj.put("DEVICE", Build.DEVICE);
            obj.put("MANUFACTURER", Build.MANUFACTURER);
            obj.put("BRAND", Build.BRAND);
            obj.put("MODEL", Build.MODEL);

        } catch (JSONException e) {
            // The exception is only printed, so the fields added before the failure are still
            // returned.
            e.printStackTrace();
        }

        return obj.toString();
    }
}
