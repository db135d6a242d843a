package com.teldadex.sdk.uikit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date texts from one pattern into another.
 */
public class DateUtils {

    /**
     * The date, written with fromPattern, written with toPattern, e.g. "2024-03-05 10:20:00" with
     * "yyyy-MM-dd HH:mm:ss" and "yyyy/MM/dd" gives "2024/03/05". A date that does not parse comes
     * back as it is.
     */
    public static String format(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
