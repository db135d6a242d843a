/*
 * Sends the current location picked through the provider registered in LoginHelper.
 */
package com.teldadex.sdk.uikit.session.actions;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.LoginHelper;
import com.ixtero.android.sdk.msg.MessageBuilder;

/**
 * 发送地理位置
 */

public class LocationAction extends BaseAction {

    public LocationAction() {
        super(R.drawable.nim_message_plus_location_selector, R.string.input_panel_location);
    }

    @Override
    public void onClick() {
        // Does nothing when no location provider is registered.
        if (LoginHelper.getLocationProvider() != null) {
            // The picker gives latitude before longitude, but createLocationMessage receives
            // longitude first.
            LoginHelper.getLocationProvider().openLocationPicker(getActivity(), (latitude, longitude, address) -> sendMessage(MessageBuilder.createLocationMessage(getAccount(), getSessionType(), longitude, latitude, address)));
        }
    }
}
