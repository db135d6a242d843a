/*
 * Formats a Date with the given pattern in the device's default locale, using a new formatter on
 * each call.
 */
package com.teldadex.sdk.uikit.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class TimeUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
