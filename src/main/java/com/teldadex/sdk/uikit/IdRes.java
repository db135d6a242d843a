package com.teldadex.sdk.uikit;

/**
 * The UI kit's view ids. The kit's layouts live in the app's res directory, so each value is the
 * one aapt gives the id in R.
 */
public final class IdRes
{
    public static final int arrow = R.id.arrow;

    public static final int avatar = R.id.avatar;

    public static final int back_button = R.id.back_button;

    public static final int cancel_layout = R.id.cancel_layout;

    public static final int clear_talk_record = R.id.clear_talk_record;

    public static final int divider = R.id.divider;

    public static final int exit = R.id.exit;

    public static final int exit_transer = R.id.exit_transer;

    public static final int extra_view = R.id.extra_view;

    public static final int item_title = R.id.item_title;

    public static final int iv_menu_icon = R.id.iv_menu_icon;

    public static final int iv_user_avatar = R.id.iv_user_avatar;

    public static final int ll_menu = R.id.ll_menu;

    public static final int menu_icon = R.id.menu_icon;

    public static final int recycler = R.id.recycler;

    public static final int recycler_view = R.id.recycler_view;

    public static final int rl_complaint = R.id.rl_complaint;

    public static final int search_talk_record = R.id.search_talk_record;

    public static final int switch_button = R.id.switch_button;

    public static final int teamMark = R.id.teamMark;

    public static final int team_create_name = R.id.team_create_name;

    public static final int team_create_time = R.id.team_create_time;

    public static final int team_head_image = R.id.team_head_image;

    public static final int team_id = R.id.team_id;

    public static final int team_info_header = R.id.team_info_header;

    public static final int team_name = R.id.team_name;

    public static final int temp_text_create = R.id.temp_text_create;

    public static final int title_view = R.id.title_view;

    public static final int tvBottomTips = R.id.tvBottomTips;

    public static final int tvTeamFile = R.id.tvTeamFile;

    public static final int tvTeamMark = R.id.tvTeamMark;

    public static final int tvTeamNotify = R.id.tvTeamNotify;

    public static final int tvTeamSearch = R.id.tvTeamSearch;

    public static final int tv_chat_content = R.id.tv_chat_content;

    public static final int tv_time = R.id.tv_time;

    public static final int tv_title = R.id.tv_title;

    public static final int tv_user_name = R.id.tv_user_name;

    public static final int tv_video_call = R.id.tv_video_call;

    public static final int value_text = R.id.value_text;
}
