/*
 * Holds a shared location (latitude, longitude and an address text) as a message attachment and
 * converts it to and from a small JSON object. The json constructor reads the same three keys that
 * toJson writes, so the constants must stay shared between both. The send flag is ignored because
 * there is no local-only field to leave out.
 */
package com.ixtero.android.sdk.msg.attachment;

import com.ixtero.android.util.JsonUtil;

import org.json.JSONObject;

/**
 * <p>
 * 地理位置附件
 * </p>
 * 
 */
public class LocationAttachment implements MsgAttachment {

    private static final String KEY_LATITUDE = "lat";
    private static final String KEY_LONGITUDE = "lng";
    private static final String KEY_ADDRESS = "title";

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 地址信息
     */
    private String address;

    public LocationAttachment() {
    }

    public LocationAttachment(String json) {
        JSONObject data = JsonUtil.parseJsonObject(json);
        // When parsing yields null, the constructor returns early, leaving both coordinates at 0.0
        // and the address null.
        if (data == null) {
            return;
        }
        this.latitude = JsonUtil.getDouble(data, KEY_LATITUDE);
        this.longitude = JsonUtil.getDouble(data, KEY_LONGITUDE);
        this.address = JsonUtil.getString(data, KEY_ADDRESS);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_LATITUDE, this.latitude);
            data.put(KEY_LONGITUDE, this.longitude);
            // With org.json, putting a null value removes the key, so a location without an
            // address is written with no title key at all.
            data.put(KEY_ADDRESS, this.address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
