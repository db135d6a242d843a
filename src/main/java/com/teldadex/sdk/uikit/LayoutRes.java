package com.teldadex.sdk.uikit;

/**
 * The UI kit's layout resource ids. The kit's layouts live in the app's res directory, so each value
 * is the one aapt gives the layout in R.
 */
public final class LayoutRes
{
    public static final int activity_advanced_team_details_info = R.layout.activity_advanced_team_details_info;

    public static final int activity_scale_msg_text = R.layout.activity_scale_msg_text;

    public static final int binder_bottom_dialog = R.layout.binder_bottom_dialog;

    public static final int binder_chat_history_message = R.layout.binder_chat_history_message;

    public static final int binder_message_menu = R.layout.binder_message_menu;

    public static final int binder_team_item = R.layout.binder_team_item;

    public static final int bottom_dialog = R.layout.bottom_dialog;

    public static final int dialog_upgrade_advanced_group = R.layout.dialog_upgrade_advanced_group;

    public static final int fragment_message_menu = R.layout.fragment_message_menu;

    public static final int loading_sunflower = R.layout.loading_sunflower;

    public static final int nim_advanced_team_info_divider_item = R.layout.nim_advanced_team_info_divider_item;

    public static final int toolbar_usually = R.layout.toolbar_usually;
}
