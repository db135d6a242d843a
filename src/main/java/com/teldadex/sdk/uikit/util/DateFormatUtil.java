package com.teldadex.sdk.uikit.util;

/**
 * The date text conversion under the name the ally screens use.
 */
public class DateFormatUtil {

    public static String convertFormat(String date, String fromPattern, String toPattern) {
        return DateUtils.format(date, fromPattern, toPattern);
    }
}
