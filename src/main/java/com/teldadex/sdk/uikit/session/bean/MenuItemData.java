/*
 * Holds the icon resource id and title for one message-menu entry, both set through the
 * constructor.
 */
package com.teldadex.sdk.uikit.session.bean;

public class MenuItemData {
    int iconRes;
    String title;

    public MenuItemData(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
