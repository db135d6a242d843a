package com.teldadex.sdk.uikit;

/**
 * The UI kit's menu resource ids. The kit's menus live in the app's res directory, so each value is
 * the one aapt gives the menu in R.
 */
public final class ResMenu
{
    public static final int contacts_search_menu = R.menu.contacts_search_menu;
}
