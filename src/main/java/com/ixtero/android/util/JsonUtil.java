/*
 * Wraps org.json reads and writes so that failures turn into defaults instead of checked
 * exceptions: null for objects, arrays and strings, 0 for numbers, and false for booleans. A
 * caller cannot tell a default from a stored 0 or false, so it must check whether the key is
 * present when that matters.
 */
package com.ixtero.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public final class JsonUtil {

    /**
     * Unlike parseJsonArray, this catches every exception type, not only JSONException.
     */
    public static final JSONObject parseJsonObject(String jsonStr) {
        try {
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Only JSONException is caught; other exceptions reach the caller.
     */
    public static final JSONArray parseJsonArray(String jsonStr) {
        try {
            return new JSONArray(jsonStr);
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Catches every exception, so a null json returns 0 here, while the other getters catch only
     * JSONException and throw NullPointerException for a null object.
     */
    public static final int getInt(JSONObject json, String key) {
        try {
            // org.json coerces numeric strings, so a stored "12" returns 12.
            return json.getInt(key);
        } catch (Exception e) {
            return 0;
        }
    }


    public static final JSONArray getJsonArray(JSONObject json, String key) {
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }


    public static final JSONObject getJsonObject(JSONObject json, String key) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }


    public static final long getLong(JSONObject json, String key) {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            return 0;
        }
    }


    public static final String getString(JSONObject json, String key) {
        try {
            // Non-string values are coerced to text, so a stored 5 returns "5".
            return json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }


    public static final String getStringAt(JSONArray json, int index) {
        try {
            return json.getString(index);
        } catch (JSONException e) {
            return null;
        }
    }


    public static final boolean getBoolean(JSONObject json, String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }


    public static final double getDouble(JSONObject json, String key) {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            return 0;
        }
    }


    public static final void putString(JSONObject jsonObject, String key, String value) {
        try {
            // Write failures are ignored; a null value makes org.json remove any existing mapping
            // for key.
            jsonObject.put(key, value);
        } catch (JSONException e) {

        }
    }


    public static final void putInt(JSONObject jsonObject, String key, int value) {
        try {
            // A null key throws JSONException, which is swallowed and leaves the object unchanged.
            jsonObject.put(key, value);
        } catch (JSONException e) {

        }
    }


    public static final void putLong(JSONObject jsonObject, String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {

        }
    }

}
