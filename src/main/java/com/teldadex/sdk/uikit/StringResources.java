package com.teldadex.sdk.uikit;

/**
 * The UI kit's string resource ids. The kit's strings live in the app's res directory, so each value is
 * the one aapt gives the string in R.
 */
public final class StringResources
{
    public static final int authorize_tips = R.string.authorize_tips;

    public static final int choose = R.string.choose;

    public static final int choose_from_photo_album = R.string.choose_from_photo_album;

    public static final int ding_message = R.string.ding_message;

    public static final int have_sensitive_word = R.string.have_sensitive_word;

    public static final int input_panel_file = R.string.input_panel_file;

    public static final int input_panel_location = R.string.input_panel_location;

    public static final int input_panel_media_call = R.string.input_panel_media_call;

    public static final int input_panel_media_metting = R.string.input_panel_media_metting;

    public static final int input_panel_msg_ding = R.string.input_panel_msg_ding;

    public static final int input_panel_photo = R.string.input_panel_photo;

    public static final int input_panel_take = R.string.input_panel_take;

    public static final int input_panel_take_photo = R.string.input_panel_take_photo;

    public static final int input_panel_video = R.string.input_panel_video;

    public static final int more_search_frient = R.string.more_search_frient;

    public static final int more_search_group = R.string.more_search_group;

    public static final int more_search_message = R.string.more_search_message;

    public static final int picker_image_error = R.string.picker_image_error;

    public static final int picture_save_fail = R.string.picture_save_fail;

    public static final int picture_save_to = R.string.picture_save_to;

    public static final int record_audio = R.string.record_audio;

    public static final int record_audio_end = R.string.record_audio_end;

    public static final int recording_cancel = R.string.recording_cancel;

    public static final int recording_cancel_tip = R.string.recording_cancel_tip;

    public static final int recording_init_failed = R.string.recording_init_failed;

    public static final int recording_max_time = R.string.recording_max_time;

    public static final int save_to_device = R.string.save_to_device;

    public static final int send = R.string.send;

    public static final int session_end_record = R.string.session_end_record;

    public static final int start_session_record = R.string.start_session_record;

    public static final int team_send_message_not_allow = R.string.team_send_message_not_allow;

    public static final int team_send_message_service_end = R.string.team_send_message_service_end;

    public static final int close = R.string.close;

    public static final int dismiss_team = R.string.dismiss_team;

    public static final int message_not_notify = R.string.message_not_notify;

    public static final int message_top = R.string.message_top;

    public static final int message_top_remove = R.string.message_top_remove;

    public static final int my_team_card = R.string.my_team_card;

    public static final int open = R.string.open;

    public static final int open_new_message_notify = R.string.open_new_message_notify;

    public static final int quit_team = R.string.quit_team;

    public static final int team_authentication = R.string.team_authentication;

    public static final int team_extension = R.string.team_extension;

    public static final int team_extension_hint = R.string.team_extension_hint;

    public static final int team_info_update = R.string.team_info_update;

    public static final int team_introduce = R.string.team_introduce;

    public static final int team_introduce_hint = R.string.team_introduce_hint;

    public static final int team_invite = R.string.team_invite;

    public static final int team_invitee_authentication = R.string.team_invitee_authentication;

    public static final int team_member = R.string.team_member;

    public static final int team_name = R.string.team_name;

    public static final int team_not_exist = R.string.team_not_exist;

    public static final int team_notification_config = R.string.team_notification_config;

    public static final int without_content = R.string.without_content;

    public static final int image_num = R.string.image_num;

    public static final int sdcard_not_exist_error = R.string.sdcard_not_exist_error;

    public static final int ok = R.string.ok;
}
