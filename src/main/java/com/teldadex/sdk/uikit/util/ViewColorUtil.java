package com.teldadex.sdk.uikit.util;

import android.os.Build;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

/**
 * Colours of framework views the kit cannot style from a layout.
 */
public class ViewColorUtil {

    /**
     * The cursor of the search view's text field, as a drawable resource.
     */
    public static void setCursorColor(SearchView searchView, int drawableRes) {
        EditText text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (text != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            text.setTextCursorDrawable(drawableRes);
        }
    }
}
