/*
 * Static, process-wide map from Integer keys to String values; this code only adds entries or
 * empties the map.
 */
package com.teldadex.sdk.uikit.common.media.picker.util;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class KeyValueCache {

    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> cache = new HashMap<>();

    public static void put(Integer key, String value) {
        cache.put(key, value);
    }

    public static void clear() {
        cache.clear();
    }
}
