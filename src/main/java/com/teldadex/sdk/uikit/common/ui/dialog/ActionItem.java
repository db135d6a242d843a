package com.teldadex.sdk.uikit.common.ui.dialog;

/**
 * One row of an ActionSheetDialog: an optional icon (0 = none), a title and an optional text
 * colour (0 = the default).
 */
public class ActionItem {

    public final int iconResId;
    public final String title;
    public final int textColor;

    public ActionItem(int iconResId, String title) {
        this(iconResId, title, 0);
    }

    public ActionItem(int iconResId, String title, int textColor) {
        this.iconResId = iconResId;
        this.title = title;
        this.textColor = textColor;
    }
}
