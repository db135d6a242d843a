package com.teldadex.sdk.uikit.util.text.string;

/**
 * String helpers shared by the app and the UI kit.
 */
public class StringUtils {

    /**
     * True when the text is null or has no characters.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
