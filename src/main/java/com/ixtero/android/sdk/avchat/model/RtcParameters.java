/*
 * Key-value parameter type that AVChatParameters forwards to. keys and getObject return null. The
 * other getters return false, 0 or null whatever the key, and containsKey is always false. clear
 * and every setter and request-key method keep nothing.
 */
package com.ixtero.android.sdk.avchat.model;

import java.util.Set;

public class RtcParameters {

    /**
     * Returns a raw Set; AVChatParameters.setParameters checks it for null before iterating.
     */
    public Set keys() {
        return null;
    }

    public void clear() {
    }

    public boolean containsKey(String key) {
        return false;
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public float getFloat(String key) {
        return 0;
    }

    public int getInteger(String key) {
        return 0;
    }

    public Object getObject(String key) {
        return null;
    }

    public String getString(String key) {
        return null;
    }

    public void setBoolean(String key, Boolean value) {
    }

    public void setFloat(String key, Float value) {
    }

    public void setInteger(String key, Integer value) {
    }

    public void setObject(String key, Object value) {
    }

    public void setString(String key, String value) {
    }

    public void setRequestKey(String requestKey) {
    }

    public void setRequestKeys(Set<String> requestKeys) {
    }
}
