package com.teldadex.sdk.uikit.common.ui.ptr;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Puts a kept background back on a view (a list row after it showed another one).
 */
public class ViewBackgrounds {

    public static void applyBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
