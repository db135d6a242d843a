package com.teldadex.sdk.uikit;

/**
 * The UI kit's view ids. The kit's layouts live in the app's res directory, so each value is the
 * one aapt gives the id in R.
 */
public final class IdRes
{
    public static final int action_search = R.id.action_search;

    public static final int actionsLayout = R.id.actionsLayout;

    public static final int app_bar_layout = R.id.app_bar_layout;

    public static final int arrow = R.id.arrow;

    public static final int audioRecord = R.id.audioRecord;

    public static final int avatar = R.id.avatar;

    public static final int back_button = R.id.back_button;

    public static final int bottomLine = R.id.bottomLine;

    public static final int bottomRecentLine = R.id.bottomRecentLine;

    public static final int broadcast_content = R.id.broadcast_content;

    public static final int broadcast_img = R.id.broadcast_img;

    public static final int broadcast_see_detail = R.id.broadcast_see_detail;

    public static final int broadcast_see_detail_layout = R.id.broadcast_see_detail_layout;

    public static final int broadcast_title = R.id.broadcast_title;

    public static final int btnSelect = R.id.btnSelect;

    public static final int buttonAudioMessage = R.id.buttonAudioMessage;

    public static final int buttonMoreFuntionInText = R.id.buttonMoreFuntionInText;

    public static final int buttonSendMessage = R.id.buttonSendMessage;

    public static final int buttonTextMessage = R.id.buttonTextMessage;

    public static final int cancel_layout = R.id.cancel_layout;

    public static final int civObjImage = R.id.civObjImage;

    public static final int clear_talk_record = R.id.clear_talk_record;

    public static final int contact_list_view = R.id.contact_list_view;

    public static final int contact_select_area_image = R.id.contact_select_area_image;

    public static final int contactBottomLine = R.id.contactBottomLine;

    public static final int contacts_item_departname = R.id.contacts_item_departname;

    public static final int contacts_item_desc = R.id.contacts_item_desc;

    public static final int contacts_item_head = R.id.contacts_item_head;

    public static final int contacts_item_name = R.id.contacts_item_name;

    public static final int contacts_item_time = R.id.contacts_item_time;

    public static final int depart_select_frame_layout = R.id.depart_select_frame_layout;

    public static final int depart_select_listview = R.id.depart_select_listview;

    public static final int depart_select_object_layout = R.id.depart_select_object_layout;

    public static final int ding_content_layout = R.id.ding_content_layout;

    public static final int dingIcon = R.id.dingIcon;

    public static final int divider = R.id.divider;

    public static final int edit_search = R.id.edit_search;

    public static final int editTextMessage = R.id.editTextMessage;

    public static final int emoji_button = R.id.emoji_button;

    public static final int emoticon_picker_view = R.id.emoticon_picker_view;

    public static final int exit = R.id.exit;

    public static final int exit_transer = R.id.exit_transer;

    public static final int extra_view = R.id.extra_view;

    public static final int img_head = R.id.img_head;

    public static final int imgHeadView = R.id.imgHeadView;

    public static final int imgSelect = R.id.imgSelect;

    public static final int item_title = R.id.item_title;

    public static final int iv_menu_icon = R.id.iv_menu_icon;

    public static final int iv_right_arrow = R.id.iv_right_arrow;

    public static final int iv_user_avatar = R.id.iv_user_avatar;

    public static final int ivArrowRight = R.id.ivArrowRight;

    public static final int ivMessageCancelReply = R.id.ivMessageCancelReply;

    public static final int ivRightArrow = R.id.ivRightArrow;

    public static final int layoutPlayAudio = R.id.layoutPlayAudio;

    public static final int ll_menu = R.id.ll_menu;

    public static final int ll_message_multi_option = R.id.ll_message_multi_option;

    public static final int llMessageReplyLayout = R.id.llMessageReplyLayout;

    public static final int llTitleLayout = R.id.llTitleLayout;

    public static final int local_image = R.id.local_image;

    public static final int meeting_leave = R.id.meeting_leave;

    public static final int meeting_name = R.id.meeting_name;

    public static final int meeting_user = R.id.meeting_user;

    public static final int member_list = R.id.member_list;

    public static final int menu_icon = R.id.menu_icon;

    public static final int message_broadcast_layout = R.id.message_broadcast_layout;

    public static final int message_item_location_address = R.id.message_item_location_address;

    public static final int message_item_location_image = R.id.message_item_location_image;

    public static final int message_item_notification_label = R.id.message_item_notification_label;

    public static final int messageActivityBottomLayout = R.id.messageActivityBottomLayout;

    public static final int objSelectLayout = R.id.objSelectLayout;

    public static final int recycler = R.id.recycler;

    public static final int recycler_view = R.id.recycler_view;

    public static final int rl_complaint = R.id.rl_complaint;

    public static final int rl_no_data_parent = R.id.rl_no_data_parent;

    public static final int rv_select_depart_path = R.id.rv_select_depart_path;

    public static final int rvObjSelect = R.id.rvObjSelect;

    public static final int save_pic = R.id.save_pic;

    public static final int search_cancel = R.id.search_cancel;

    public static final int search_lineraLayout = R.id.search_lineraLayout;

    public static final int search_list_view = R.id.search_list_view;

    public static final int search_more_txt = R.id.search_more_txt;

    public static final int search_talk_record = R.id.search_talk_record;

    public static final int search_view = R.id.search_view;

    public static final int select_list_view = R.id.select_list_view;

    public static final int send_pic = R.id.send_pic;

    public static final int shareContent = R.id.shareContent;

    public static final int shareImage = R.id.shareImage;

    public static final int shareLayout = R.id.shareLayout;

    public static final int shareTitle = R.id.shareTitle;

    public static final int sticker_desc_label = R.id.sticker_desc_label;

    public static final int sticker_thumb_image = R.id.sticker_thumb_image;

    public static final int switch_button = R.id.switch_button;

    public static final int switchLayout = R.id.switchLayout;

    public static final int team_create_name = R.id.team_create_name;

    public static final int team_create_time = R.id.team_create_time;

    public static final int team_head_image = R.id.team_head_image;

    public static final int team_id = R.id.team_id;

    public static final int team_info_header = R.id.team_info_header;

    public static final int team_join = R.id.team_join;

    public static final int team_name = R.id.team_name;

    public static final int team_notify_bar_panel = R.id.team_notify_bar_panel;

    public static final int teamMark = R.id.teamMark;

    public static final int temp_text_create = R.id.temp_text_create;

    public static final int textMessageLayout = R.id.textMessageLayout;

    public static final int timer = R.id.timer;

    public static final int timer_tip = R.id.timer_tip;

    public static final int timer_tip_container = R.id.timer_tip_container;

    public static final int title_view = R.id.title_view;

    public static final int toolbar = R.id.toolbar;

    public static final int tv_cancel = R.id.tv_cancel;

    public static final int tv_chat_content = R.id.tv_chat_content;

    public static final int tv_nickname = R.id.tv_nickname;

    public static final int tv_path = R.id.tv_path;

    public static final int tv_time = R.id.tv_time;

    public static final int tv_title = R.id.tv_title;

    public static final int tv_user_name = R.id.tv_user_name;

    public static final int tv_video_call = R.id.tv_video_call;

    public static final int tvBottomTips = R.id.tvBottomTips;

    public static final int tvDepartPath = R.id.tvDepartPath;

    public static final int tvMessageMultiDelete = R.id.tvMessageMultiDelete;

    public static final int tvMessageMultiForward = R.id.tvMessageMultiForward;

    public static final int tvMessageReplyContent = R.id.tvMessageReplyContent;

    public static final int tvMessageSingleForward = R.id.tvMessageSingleForward;

    public static final int tvNickName = R.id.tvNickName;

    public static final int tvObjTitle = R.id.tvObjTitle;

    public static final int tvPath = R.id.tvPath;

    public static final int tvSelectDepart = R.id.tvSelectDepart;

    public static final int tvTeamFile = R.id.tvTeamFile;

    public static final int tvTeamMark = R.id.tvTeamMark;

    public static final int tvTeamNotify = R.id.tvTeamNotify;

    public static final int tvTeamSearch = R.id.tvTeamSearch;

    public static final int value_text = R.id.value_text;

    public static final int vBroadcastLine = R.id.vBroadcastLine;

    public static final int watch_image_view = R.id.watch_image_view;

    public static final int content = R.id.content;

    public static final int fl_back = R.id.fl_back;

    public static final int img_read = R.id.img_read;

    public static final int img_unread = R.id.img_unread;

    public static final int line = R.id.line;

    public static final int llAddMembers = R.id.llAddMembers;

    public static final int new_title = R.id.new_title;

    public static final int rl_read = R.id.rl_read;

    public static final int rl_unread = R.id.rl_unread;

    public static final int tvCancel = R.id.tvCancel;

    public static final int tvConfirm = R.id.tvConfirm;

    public static final int tx_read = R.id.tx_read;

    public static final int tx_unread = R.id.tx_unread;

    public static final int progress_bar = R.id.progress_bar;

    public static final int picker_photos_fragment = R.id.picker_photos_fragment;

    public static final int picker_images_gridview = R.id.picker_images_gridview;

    public static final int id_book_image = R.id.id_book_image;

    public static final int linearLayout = R.id.linearLayout;

    public static final int iv_item_imageCover = R.id.iv_item_imageCover;

    public static final int tv_item_folderName = R.id.tv_item_folderName;

    public static final int tv_item_imageSize = R.id.tv_item_imageSize;

    public static final int iv_item_check = R.id.iv_item_check;

    public static final int rlCtrl = R.id.rlCtrl;

    public static final int contact_select_area = R.id.contact_select_area;

    public static final int contact_select_area_grid = R.id.contact_select_area_grid;

    public static final int tv_hit_letter = R.id.tv_hit_letter;

    public static final int liv_index = R.id.liv_index;

    public static final int img_hit_letter = R.id.img_hit_letter;
}
