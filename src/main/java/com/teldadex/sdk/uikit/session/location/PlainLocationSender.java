package com.teldadex.sdk.uikit.session.location;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.teldadex.sdk.uikit.LocationSender;
import com.teldadex.sdk.uikit.R;

/**
 * A plain stand-in for a map module's location picker (none is in this build): the picker asks
 * for the address and takes the position from the device's last known location (0, 0 when it
 * has none); the map shows the address and position as text.
 */
public class PlainLocationSender implements LocationSender {

    @Override
    public void openLocationPicker(Context context, LocationCallback callback) {
        EditText address = new EditText(context);
        address.setId(R.id.location_address);
        new AlertDialog.Builder(context).setTitle(R.string.location_picker_title).setView(address)
                .setPositiveButton(R.string.location_picker_send, (dialog, which) -> {
                    Location here = lastKnown(context);
                    callback.onLocationPicked(here == null ? 0 : here.getLatitude(), here == null ? 0 : here.getLongitude(),
                            address.getText().toString());
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        new AlertDialog.Builder(context).setTitle(address)
                .setMessage(context.getString(R.string.location_map_position, latitude, longitude))
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Nothing in the kit calls it; a location goes out through the picker's callback.
     */
    @Override
    public void sendLocation(Context context, double latitude, double longitude, String address) {
    }

    private static Location lastKnown(Context context) {
        try {
            return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
