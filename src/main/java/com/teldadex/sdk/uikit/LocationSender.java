/*
 * Lets the host app plug in location sending, a location picker that reports back through
 * LocationCallback, and map display.
 */
package com.teldadex.sdk.uikit;

import android.content.Context;

/**
 * 用于实现位置选择和发送
 */
public interface LocationSender {

    void sendLocation(Context context, double latitude, double longitude, String address);

    void openLocationPicker(Context context, LocationCallback callback);

    /**
     * Shows the place on a map.
     */
    void openMap(Context context, double longitude, double latitude, String address);

    interface LocationCallback {
        void onLocationPicked(double latitude, double longitude, String address);
    }
}
