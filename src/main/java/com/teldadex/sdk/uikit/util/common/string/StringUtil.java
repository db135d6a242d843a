package com.teldadex.sdk.uikit.util.common.string;

import android.text.TextUtils;

/**
 * String checks used by the team screens.
 */
public class StringUtil {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }
}
