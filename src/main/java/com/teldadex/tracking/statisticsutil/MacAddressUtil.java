package com.teldadex.tracking.statisticsutil;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * MAC address of the device's Wi-Fi interface.
 */
public class MacAddressUtil {

    /**
     * Reads the hardware address of the "wlan0" interface, formatted "aa:bb:cc:dd:ee:ff". Returns
     * "" when there is no such interface or it has no address.
     */
    public static String getMacFromHardware(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            UmsLog.e("UMSAgent", e);
        }
        return "";
    }
}
