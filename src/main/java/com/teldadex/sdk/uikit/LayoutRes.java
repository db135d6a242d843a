package com.teldadex.sdk.uikit;

/**
 * The UI kit's layout resource ids. The kit's layouts live in the app's res directory, so each value
 * is the one aapt gives the layout in R.
 */
public final class LayoutRes
{
    public static final int activity_advanced_team_details_info = R.layout.activity_advanced_team_details_info;

    public static final int activity_contact_select = R.layout.activity_contact_select;

    public static final int activity_meeting_main = R.layout.activity_meeting_main;

    public static final int activity_object_select = R.layout.activity_object_select;

    public static final int activity_scale_msg_text = R.layout.activity_scale_msg_text;

    public static final int big_head_picture = R.layout.big_head_picture;

    public static final int binder_bottom_dialog = R.layout.binder_bottom_dialog;

    public static final int binder_chat_history_message = R.layout.binder_chat_history_message;

    public static final int binder_message_menu = R.layout.binder_message_menu;

    public static final int binder_team_item = R.layout.binder_team_item;

    public static final int bottom_dialog = R.layout.bottom_dialog;

    public static final int depart_select_layout = R.layout.depart_select_layout;

    public static final int depart_select_layout2 = R.layout.depart_select_layout2;

    public static final int dialog_custom_layout = R.layout.dialog_custom_layout;

    public static final int dialog_upgrade_advanced_group = R.layout.dialog_upgrade_advanced_group;

    public static final int fragment_contact_select = R.layout.fragment_contact_select;

    public static final int fragment_message_menu = R.layout.fragment_message_menu;

    public static final int item_object_select_layout = R.layout.item_object_select_layout;

    public static final int item_select_depart_path = R.layout.item_select_depart_path;

    public static final int loading_sunflower = R.layout.loading_sunflower;

    public static final int nim_advanced_team_info_divider_item = R.layout.nim_advanced_team_info_divider_item;

    public static final int nim_contact_select_area_item = R.layout.nim_contact_select_area_item;

    public static final int nim_contacts_abc_item = R.layout.nim_contacts_abc_item;

    public static final int nim_contacts_item = R.layout.nim_contacts_item;

    public static final int nim_contacts_select_item = R.layout.nim_contacts_select_item;

    public static final int nim_contacts_title_item = R.layout.nim_contacts_title_item;

    public static final int nim_depart_select_item = R.layout.nim_depart_select_item;

    public static final int nim_message_activity_actions_layout = R.layout.nim_message_activity_actions_layout;

    public static final int nim_message_fragment = R.layout.nim_message_fragment;

    public static final int nim_message_item_broadcast = R.layout.nim_message_item_broadcast;

    public static final int nim_message_item_location = R.layout.nim_message_item_location;

    public static final int nim_message_item_notification = R.layout.nim_message_item_notification;

    public static final int nim_message_item_picture = R.layout.nim_message_item_picture;

    public static final int nim_recent_session_item = R.layout.nim_recent_session_item;

    public static final int nim_search_more_item = R.layout.nim_search_more_item;

    public static final int nim_sticker_picker_view = R.layout.nim_sticker_picker_view;

    public static final int nim_team_member_list_layout = R.layout.nim_team_member_list_layout;

    public static final int team_member_list_item = R.layout.team_member_list_item;

    public static final int toolbar_usually = R.layout.toolbar_usually;

    public static final int dialog_add_members = R.layout.dialog_add_members;

    public static final int readstate_list_layout = R.layout.readstate_list_layout;

    public static final int nim_circleprogress_dialog = R.layout.nim_circleprogress_dialog;

    public static final int nim_picker_images_fragment = R.layout.nim_picker_images_fragment;

    public static final int item_recyclerview_folder = R.layout.item_recyclerview_folder;

    public static final int image_scroll_adapter = R.layout.image_scroll_adapter;

    public static final int nim_contacts_select = R.layout.nim_contacts_select;

    public static final int service_select_layout = R.layout.service_select_layout;
}
