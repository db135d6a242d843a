package com.teldadex.sdk.uikit.util.text.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times as lists show them: today's as "HH:mm", yesterday's as "昨天", this year's as
 * "M月d日", older ones with the year. withTime adds the time of day to the day forms.
 */
public class TimeFormatUtils {

    public static String formatTime(long millis, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String time = format("HH:mm", millis);
        String day;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR) && !isYesterday) {
            day = format("yyyy年M月d日", millis);
        } else {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return time;
            }
            day = isYesterday ? "昨天" : format("M月d日", millis);
        }
        return withTime ? day + " " + time : day;
    }

    /**
     * A duration in seconds as "mm:ss", with the hours in front ("h:mm:ss") from one hour on.
     */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
