package com.teldadex.sdk.uikit.util;

import android.content.Context;

/**
 * Screen sizes in pixels of the given context's display, and dp converted to its pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
