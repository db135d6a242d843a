package com.teldadex.sdk.uikit.util.text.time;

import android.content.res.Resources;

/**
 * Unit conversions with the screen density of the device, and the screen size in pixels.
 */
public class DensityUtils {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /**
     * Converts dp to whole pixels, rounded to the nearest.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
