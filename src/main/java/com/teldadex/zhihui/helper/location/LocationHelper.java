package com.teldadex.zhihui.helper.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the device's place once, through Android's location service (the network provider when it
 * is there, else GPS), and hands it to the callback. The caller holds the location permission.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocation(LocationInfo location);
    }

    /**
     * A place as the web pages get it: latitude, longitude and accuracy in metres.
     */
    public static class LocationInfo {
        final double latitude;
        final double longitude;
        final float accuracy;

        LocationInfo(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getAccuracy();
        }

        public String toJson() {
            try {
                return new JSONObject().put("latitude", latitude).put("longitude", longitude)
                        .put("accuracy", accuracy).toString();
            } catch (JSONException e) {
                return "{}";
            }
        }
    }

    private final Context context;

    private final LocationCallback callback;

    public LocationHelper(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            callback.onLocation(new LocationInfo(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @SuppressLint("MissingPermission")
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
    }

    /** Drops a request still waiting for a place. */
    public void stop() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
    }
}
