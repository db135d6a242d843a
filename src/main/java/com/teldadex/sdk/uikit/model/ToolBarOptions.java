package com.teldadex.sdk.uikit.model;

/**
 * What UI.setToolBar puts on the tool bar: the title (string or string resource) and the back
 * (navigate) icon.
 */
public class ToolBarOptions {

    /** title text; used when titleId is 0 */
    public String title;

    /** title string resource; wins over title when set */
    public int titleId = 0;

    /** icon of the back button; 0 keeps the tool bar's default */
    public int navigateIconId = 0;
}
