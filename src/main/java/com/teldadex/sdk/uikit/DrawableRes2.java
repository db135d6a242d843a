package com.teldadex.sdk.uikit;

/**
 * The UI kit's drawable resource ids. The kit's drawables live in the app's res directory, so each value
 * is the one aapt gives the drawable in R.
 */
public final class DrawableRes2
{
    public static final int broadcast = R.drawable.broadcast;

    public static final int chat_v_icon = R.drawable.chat_v_icon;

    public static final int cursor_color = R.drawable.cursor_color;

    public static final int divider_recycler = R.drawable.divider_recycler;

    public static final int file_trans_icon = R.drawable.file_trans_icon;

    public static final int ic_notice_system = R.drawable.ic_notice_system;

    public static final int ic_phone_call = R.drawable.ic_phone_call;

    public static final int ic_uikit_depart_list = R.drawable.ic_uikit_depart_list;

    public static final int ic_video_call_logo = R.drawable.ic_video_call_logo;

    public static final int ic_voice_call_logo = R.drawable.ic_voice_call_logo;

    public static final int icon_flutter = R.drawable.icon_flutter;

    public static final int message_plus_file_selector = R.drawable.message_plus_file_selector;

    public static final int nim_avatar_corp_group = R.drawable.nim_avatar_corp_group;

    public static final int nim_avatar_default = R.drawable.nim_avatar_default;

    public static final int nim_avatar_group = R.drawable.nim_avatar_group;

    public static final int nim_avatar_normal_group = R.drawable.nim_avatar_normal_group;

    public static final int nim_cancel_record_red_bg = R.drawable.nim_cancel_record_red_bg;

    public static final int nim_contact_checkbox_checked_green = R.drawable.nim_contact_checkbox_checked_green;

    public static final int nim_contact_checkbox_checked_grey = R.drawable.nim_contact_checkbox_checked_grey;

    public static final int nim_contact_checkbox_unchecked = R.drawable.nim_contact_checkbox_unchecked;

    public static final int nim_default_img_failed = R.drawable.nim_default_img_failed;

    public static final int nim_image_default = R.drawable.nim_image_default;

    public static final int nim_image_download_failed = R.drawable.nim_image_download_failed;

    public static final int nim_location_bk = R.drawable.nim_location_bk;

    public static final int nim_message_input_edittext_box = R.drawable.nim_message_input_edittext_box;

    public static final int nim_message_input_edittext_box_pressed = R.drawable.nim_message_input_edittext_box_pressed;

    public static final int nim_message_item_round_bg = R.drawable.nim_message_item_round_bg;

    public static final int nim_message_plus_ding_selector = R.drawable.nim_message_plus_ding_selector;

    public static final int nim_message_plus_location_selector = R.drawable.nim_message_plus_location_selector;

    public static final int nim_message_plus_metting_selector = R.drawable.nim_message_plus_metting_selector;

    public static final int nim_message_plus_photo_selector = R.drawable.nim_message_plus_photo_selector;

    public static final int nim_message_plus_video_selector = R.drawable.nim_message_plus_video_selector;

    public static final int nim_message_take_photo_selector = R.drawable.nim_message_take_photo_selector;

    public static final int nim_ui_action_bar_black_more_icon = R.drawable.nim_ui_action_bar_black_more_icon;

    public static final int notice_broadcast = R.drawable.notice_broadcast;

    public static final int organize_depart = R.drawable.organize_depart;

    public static final int organize_friend = R.drawable.organize_friend;

    public static final int organize_team = R.drawable.organize_team;

    public static final int shape_nim_message_item_left_selector = R.drawable.shape_nim_message_item_left_selector;

    public static final int shape_nim_message_item_right_selector = R.drawable.shape_nim_message_item_right_selector;

    public static final int ic_nim_team_member_add = R.drawable.ic_nim_team_member_add;

    public static final int preview_selected = R.drawable.preview_selected;
}
