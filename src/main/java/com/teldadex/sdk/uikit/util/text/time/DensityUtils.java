package com.teldadex.sdk.uikit.util.text.time;

import android.content.res.Resources;

/**
 * Unit conversions with the screen density of the device.
 */
public class DensityUtils {

    /**
     * Converts dp to whole pixels, rounded to the nearest.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
