/*
 * Holds int identifiers for color resources as public static final fields; there are no methods
 * and no mutable state, so callers only read these values. Every value has 0x7f06 in its upper 16
 * bits, and the values rise strictly with the ASCII order of the field names, so no two fields
 * share a value. Most fields are initialized inline and become compile-time constants copied into
 * the classes that use them. The 23 blank finals are filled in by the static block at the end and
 * are read at runtime once the class is initialized.
 */
package com.teldadex.sdk.uikit;

public final class ColorRes
{
    /**
     * GreyWhite comes first because an uppercase G sorts below every lowercase letter in ASCII.
     * Its low half, 0x0000, starts the range that ends at 0x01e5 with white.
     */
    public static final int GreyWhite = 0x7f060000;

    /**
     * The value jumps from GreyWhite's 0x7f060000 to 0x7f06000c here, so the low halves are not a
     * dense index. Code must use the field itself, never a number computed from a neighbour.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f06000c;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f06000d;

    public static final int abc_btn_colored_borderless_text_material = 0x7f06000e;

    public static final int abc_btn_colored_text_material = 0x7f06000f;

    public static final int abc_color_highlight_material = 0x7f060010;

    public static final int abc_decor_view_status_guard = 0x7f060011;

    public static final int abc_decor_view_status_guard_light = 0x7f060012;

    public static final int abc_hint_foreground_material_dark = 0x7f060013;

    public static final int abc_hint_foreground_material_light = 0x7f060014;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f060015;

    public static final int abc_primary_text_disable_only_material_light = 0x7f060016;

    public static final int abc_primary_text_material_dark = 0x7f060017;

    public static final int abc_primary_text_material_light = 0x7f060018;

    public static final int abc_search_url_text = 0x7f060019;

    public static final int abc_search_url_text_normal = 0x7f06001a;

    public static final int abc_search_url_text_pressed = 0x7f06001b;

    public static final int abc_search_url_text_selected = 0x7f06001c;

    public static final int abc_secondary_text_material_dark = 0x7f06001d;

    public static final int abc_secondary_text_material_light = 0x7f06001e;

    public static final int abc_tint_btn_checkable = 0x7f06001f;

    public static final int abc_tint_default = 0x7f060020;

    public static final int abc_tint_edittext = 0x7f060021;

    public static final int abc_tint_seek_thumb = 0x7f060022;

    public static final int abc_tint_spinner = 0x7f060023;

    public static final int abc_tint_switch_track = 0x7f060024;

    public static final int accent_material_dark = 0x7f060025;

    public static final int accent_material_light = 0x7f060026;

    public static final int action_bar_black_title_1f1f1f = 0x7f060027;

    public static final int action_bar_black_title_color = 0x7f060028;

    public static final int androidx_core_ripple_material_light = 0x7f06002b;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f06002c;

    public static final int background_floating_material_dark = 0x7f06002e;

    public static final int background_floating_material_light = 0x7f06002f;

    public static final int background_material_dark = 0x7f060030;

    public static final int background_material_light = 0x7f060031;

    public static final int beauty_color_red = 0x7f060032;

    public static final int beauty_color_white = 0x7f060033;

    public static final int black = 0x7f060035;

    public static final int black_1D252C = 0x7f060036;

    public static final int bright_foreground_disabled_material_dark = 0x7f060038;

    public static final int bright_foreground_disabled_material_light = 0x7f060039;

    public static final int bright_foreground_inverse_material_dark = 0x7f06003a;

    public static final int bright_foreground_inverse_material_light = 0x7f06003b;

    public static final int bright_foreground_material_dark = 0x7f06003c;

    public static final int bright_foreground_material_light = 0x7f06003d;

    public static final int button_material_dark = 0x7f06003f;

    public static final int button_material_light = 0x7f060040;

    public static final int cardview_dark_background = 0x7f060041;

    public static final int cardview_light_background = 0x7f060042;

    public static final int cardview_shadow_end_color = 0x7f060043;

    public static final int cardview_shadow_start_color = 0x7f060044;

    /**
     * First of the blank finals: its value 0x7f060047 comes from the static block, so it is not a
     * constant expression. A switch that uses it as a case label won't compile. A change to its
     * value reaches callers without rebuilding them, unlike the inline fields around it.
     */
    public static final int colorAccent;

    /**
     * Inline constant one above colorAccent. javac copies this number into every class that uses
     * it, so changing it here needs those classes rebuilt to take effect.
     */
    public static final int colorActivityBackground = 0x7f060048;

    public static final int colorBlue;

    public static final int colorDivider = 0x7f06004a;

    public static final int colorPrimary = 0x7f06004b;

    public static final int colorPrimaryDark;

    public static final int colorShade = 0x7f06004d;

    public static final int colorTranslucent = 0x7f06004e;

    public static final int colorWhite = 0x7f06004f;

    /**
     * The hex-like digits in names such as this one are not the field's value: color_182253 holds
     * 0x7f060050. Code that expects a packed color int would get that number as it stands.
     */
    public static final int color_182253 = 0x7f060050;

    /**
     * Names sort by ASCII, so digits come before uppercase and uppercase before lowercase. That is
     * why color_1a… and color_201d29 precede color_BFBFC1, which precedes
     * color_aaaaaa_content_text further down.
     */
    public static final int color_1a4876F9 = 0x7f060051;

    public static final int color_1a999999 = 0x7f060052;

    public static final int color_1aff9e3d = 0x7f060053;

    public static final int color_1f333a44 = 0x7f060054;

    public static final int color_201d29 = 0x7f060055;

    public static final int color_BFBFC1 = 0x7f060056;

    public static final int color_C8D6FE;

    public static final int color_CCCCCC = 0x7f060058;

    public static final int color_E1E1E1 = 0x7f060059;

    public static final int color_E6A45D = 0x7f06005a;

    public static final int color_E6E8ED = 0x7f06005b;

    /**
     * The value steps from 0x7f06005b to 0x7f06005d here, one of many skipped numbers in this
     * class.
     */
    public static final int color_F1F2F5 = 0x7f06005d;

    public static final int color_F2F4F5 = 0x7f06005e;

    public static final int color_F3B13E = 0x7f06005f;

    public static final int color_F3F5F8 = 0x7f060060;

    public static final int color_FF6C6C = 0x7f060061;

    /**
     * color_FF9E3D and color_FFE2C5 sit among inline fields yet come from the static block. They
     * still hold 0x7f060062 and 0x7f060063, in sequence after color_FF6C6C at 0x7f060061.
     */
    public static final int color_FF9E3D;

    public static final int color_FFE2C5;

    public static final int color_aaaaaa_content_text;

    public static final int color_activity_blue_bg = 0x7f060065;

    public static final int color_b3b3b3 = 0x7f060066;

    public static final int color_background = 0x7f060067;

    public static final int color_black_000000_88_transparent = 0x7f060068;

    public static final int color_black_333333_90_transparent = 0x7f06006b;

    public static final int color_black_b3000000 = 0x7f06006c;

    public static final int color_black_ff333333 = 0x7f06006d;

    public static final int color_black_ff666666 = 0x7f06006e;

    public static final int color_black_ff999999 = 0x7f06006f;

    /**
     * Three blue fields here (00a0e8, 0888ff and 1677FF) are blank finals, while color_blue_1260ca
     * between them is inline at 0x7f060073. Because 0x7f060072 is skipped, a value can't be
     * inferred from a field's position.
     */
    public static final int color_blue_00a0e8;

    public static final int color_blue_0888ff;

    public static final int color_blue_1260ca = 0x7f060073;

    public static final int color_blue_1677FF;

    public static final int color_blue_4583FF = 0x7f060077;

    public static final int color_blue_55affc = 0x7f060078;

    public static final int color_chat_text_left_bg_F1F1F2 = 0x7f06007a;

    public static final int color_chat_text_right_bg_BEDAF2 = 0x7f06007b;

    public static final int color_d5dff9 = 0x7f06007c;

    public static final int color_dialog_confirm = 0x7f06007d;

    public static final int color_divide_gray = 0x7f06007e;

    public static final int color_divide_time_gray;

    public static final int color_f5f5f5C = 0x7f060083;

    public static final int color_gray_212121 = 0x7f060084;

    public static final int color_gray_404040 = 0x7f060085;

    public static final int color_gray_666666;

    public static final int color_gray_F8F8F8 = 0x7f06008b;

    public static final int color_gray_b7b8b9 = 0x7f06008e;

    public static final int color_gray_bfc2c5 = 0x7f06008f;

    public static final int color_gray_cbd0d8 = 0x7f060090;

    public static final int color_gray_d9d9d9 = 0x7f060091;

    public static final int color_gray_f0f0f0 = 0x7f060092;

    public static final int color_green_00d3a9 = 0x7f060095;

    public static final int color_green_01d9ae = 0x7f060096;

    public static final int color_green_disable = 0x7f060099;

    public static final int color_green_text_view_selector = 0x7f06009a;

    public static final int color_grey_555555 = 0x7f06009b;

    /**
     * Reading color_grey_999999 from another class first runs this class's initialization if it
     * hasn't run yet, because the field is not a constant variable. Reading an inline field does
     * not cause that.
     */
    public static final int color_grey_999999;

    public static final int color_grey_E5E5E5 = 0x7f06009e;

    public static final int color_grey_ababab = 0x7f06009f;

    public static final int color_grey_eaeaea = 0x7f0600a0;

    public static final int color_message_default_bg = 0x7f0600a1;

    public static final int color_picker_preview_selector = 0x7f0600a3;

    /**
     * color_red_FF3D3D, color_red_ccfa3c55 and color_red_ff4949 are all static-block fields, at
     * 0x7f0600a6, 0x7f0600a7 and 0x7f0600aa. No field here holds 0x7f0600a8 or 0x7f0600a9.
     */
    public static final int color_red_FF3D3D;

    public static final int color_red_ccfa3c55;

    public static final int color_red_ff4949;

    public static final int color_split_line_cccccc;

    public static final int color_split_line_d9d9d9 = 0x7f0600af;

    public static final int color_text_1F2329 = 0x7f0600b0;

    public static final int color_text_31CC31 = 0x7f0600b1;

    public static final int color_text_333333;

    public static final int color_text_3370FF = 0x7f0600b3;

    public static final int color_text_646A73 = 0x7f0600b4;

    public static final int color_text_8F959E = 0x7f0600b5;

    public static final int color_text_90969F = 0x7f0600b6;

    public static final int color_text_9298A1 = 0x7f0600b7;

    public static final int color_text_A3A4A6 = 0x7f0600b8;

    public static final int color_text_B2B2B2 = 0x7f0600b9;

    public static final int color_text_e2e2e2 = 0x7f0600ba;

    public static final int color_yellow_796413 = 0x7f0600be;

    public static final int color_yellow_b39729 = 0x7f0600c4;

    /**
     * contact_letter_idx_bg sorts before contact_list_hover because 'e' precedes 'i'. Its value,
     * 0x7f0600c6, sits one below that field's 0x7f0600c7.
     */
    public static final int contact_letter_idx_bg;

    public static final int contact_list_hover = 0x7f0600c7;

    public static final int contact_search_hit = 0x7f0600c8;

    /**
     * contacts_letters_color follows contact_search_hit because '_' (0x5f) sorts below 's' in
     * ASCII. The same rule places default_shadow_color before default_shadowback_color.
     */
    public static final int contacts_letters_color = 0x7f0600c9;

    public static final int default_shadow_color = 0x7f0600cd;

    public static final int default_shadowback_color = 0x7f0600ce;

    public static final int default_textColor = 0x7f0600cf;

    public static final int design_bottom_navigation_shadow_color = 0x7f0600d0;

    /**
     * The value jumps from design_bottom_navigation_shadow_color at 0x7f0600d0 to 0x7f0600e6 here.
     * Fields in one name family can still be far apart in value.
     */
    public static final int design_default_color_primary = 0x7f0600e6;

    public static final int design_default_color_primary_dark = 0x7f0600e7;

    public static final int design_error = 0x7f0600ec;

    public static final int design_fab_shadow_end_color = 0x7f0600ed;

    public static final int design_fab_shadow_mid_color = 0x7f0600ee;

    public static final int design_fab_shadow_start_color = 0x7f0600ef;

    public static final int design_fab_stroke_end_inner_color = 0x7f0600f0;

    public static final int design_fab_stroke_end_outer_color = 0x7f0600f1;

    public static final int design_fab_stroke_top_inner_color = 0x7f0600f2;

    public static final int design_fab_stroke_top_outer_color = 0x7f0600f3;

    public static final int design_snackbar_background_color = 0x7f0600f5;

    public static final int dim_foreground_disabled_material_dark = 0x7f0600f6;

    public static final int dim_foreground_disabled_material_light = 0x7f0600f7;

    public static final int dim_foreground_material_dark = 0x7f0600f8;

    public static final int dim_foreground_material_light = 0x7f0600f9;

    public static final int divide_color = 0x7f0600fa;

    public static final int doodle_btn_border = 0x7f0600fe;

    public static final int doodle_btn_pressed_color = 0x7f0600ff;

    /**
     * The low half crosses from 0x00ff to 0x0105 here. Code that kept only the low 8 bits would
     * put error_color_material_dark (0x05) below doodle_btn_pressed_color (0xff) and break the
     * rising order.
     */
    public static final int error_color_material_dark = 0x7f060105;

    public static final int error_color_material_light = 0x7f060106;

    public static final int foreground_material_dark = 0x7f06010f;

    public static final int foreground_material_light = 0x7f060110;

    public static final int global_bg = 0x7f060112;

    public static final int gray7 = 0x7f060114;

    public static final int green_4DC0A4 = 0x7f060116;

    /**
     * grey and gray7 look alike but are distinct fields with distinct values, 0x7f060117 and
     * 0x7f060114. Only grey comes from the static block.
     */
    public static final int grey;

    public static final int highlighted_text_material_dark = 0x7f06011b;

    public static final int highlighted_text_material_light = 0x7f06011c;

    public static final int im_list_select_hover = 0x7f060121;

    public static final int indicator_normal_color = 0x7f060122;

    public static final int input_panel_text_color_757572 = 0x7f060123;

    public static final int item_hover = 0x7f060124;

    public static final int left_ball_color = 0x7f060129;

    public static final int light = 0x7f06012a;

    public static final int login_button_bg = 0x7f060130;

    public static final int login_color_bg_gradient_end = 0x7f060131;

    public static final int login_color_bg_gradient_start = 0x7f060132;

    public static final int login_color_blue = 0x7f060133;

    public static final int login_color_btn_disable = 0x7f060134;

    public static final int login_color_btn_enable = 0x7f060135;

    public static final int login_color_edit_hint = 0x7f060136;

    public static final int login_color_head_login_fail = 0x7f060137;

    public static final int login_color_head_login_success = 0x7f060138;

    public static final int login_color_text_login_fail = 0x7f060139;

    public static final int login_color_text_login_success = 0x7f06013a;

    public static final int login_transparent = 0x7f06013b;

    /**
     * main_color_4876F9 fills 0x7f06013c, between login_transparent at 0x7f06013b and
     * material_blue_grey_800 at 0x7f06013d. The values run without a gap across inline and
     * static-block fields alike.
     */
    public static final int main_color_4876F9;

    public static final int material_blue_grey_800 = 0x7f06013d;

    public static final int material_blue_grey_900 = 0x7f06013e;

    public static final int material_blue_grey_950 = 0x7f06013f;

    public static final int material_deep_teal_200 = 0x7f060140;

    public static final int material_deep_teal_500 = 0x7f060141;

    public static final int material_grey_100 = 0x7f060142;

    public static final int material_grey_300 = 0x7f060143;

    /**
     * material_grey_50 comes after material_grey_300 because names compare character by character:
     * '5' sorts above '3', and numeric size plays no part.
     */
    public static final int material_grey_50 = 0x7f060144;

    public static final int material_grey_600 = 0x7f060145;

    public static final int material_grey_800 = 0x7f060146;

    public static final int material_grey_850 = 0x7f060147;

    public static final int material_grey_900 = 0x7f060148;

    /**
     * The value jumps from 0x7f060148 to 0x7f060160 here, so a loop over a numeric range would hit
     * numbers that match no field.
     */
    public static final int meetingItemBtn = 0x7f060160;

    public static final int meetingTextColorDisable = 0x7f060161;

    public static final int meetingTextColorHint = 0x7f060162;

    public static final int meetingTextColorSecond = 0x7f060163;

    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f060164;

    public static final int mtrl_bottom_nav_item_tint = 0x7f060166;

    public static final int mtrl_btn_bg_color_selector = 0x7f060168;

    public static final int mtrl_btn_ripple_color = 0x7f060169;

    public static final int mtrl_btn_stroke_color_selector = 0x7f06016a;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7f06016c;

    public static final int mtrl_btn_text_color_disabled = 0x7f06016d;

    public static final int mtrl_btn_text_color_selector = 0x7f06016e;

    public static final int mtrl_btn_transparent_bg_color = 0x7f06016f;

    public static final int mtrl_chip_background_color = 0x7f060174;

    public static final int mtrl_chip_close_icon_tint = 0x7f060175;

    public static final int mtrl_chip_ripple_color = 0x7f060176;

    public static final int mtrl_chip_text_color = 0x7f060178;

    public static final int mtrl_fab_ripple_color = 0x7f06017f;

    public static final int mtrl_scrim_color = 0x7f06018b;

    public static final int mtrl_tabs_colored_ripple_color = 0x7f06018c;

    public static final int mtrl_tabs_icon_color_selector = 0x7f06018d;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f06018e;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f06018f;

    public static final int mtrl_tabs_ripple_color = 0x7f060190;

    public static final int mtrl_text_btn_text_color_selector = 0x7f060191;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060192;

    public static final int mtrl_textinput_disabled_color = 0x7f060193;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060194;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060196;

    public static final int name_bg_color = 0x7f060197;

    public static final int notification_action_color_filter = 0x7f060198;

    public static final int notification_icon_bg_color = 0x7f060199;

    public static final int notification_material_background_media_default_color = 0x7f06019a;

    public static final int press_mask = 0x7f0601a5;

    public static final int primary_dark_material_dark = 0x7f0601a6;

    public static final int primary_dark_material_light = 0x7f0601a7;

    public static final int primary_material_dark = 0x7f0601a8;

    public static final int primary_material_light = 0x7f0601a9;

    public static final int primary_text_default_material_dark = 0x7f0601aa;

    public static final int primary_text_default_material_light = 0x7f0601ab;

    public static final int primary_text_disabled_material_dark = 0x7f0601ac;

    public static final int primary_text_disabled_material_light = 0x7f0601ad;

    public static final int right_ball_color = 0x7f0601b3;

    public static final int ripple_material_dark = 0x7f0601b4;

    public static final int ripple_material_light = 0x7f0601b5;

    public static final int secondary_text_default_material_dark = 0x7f0601b6;

    public static final int secondary_text_default_material_light = 0x7f0601b7;

    public static final int secondary_text_disabled_material_dark = 0x7f0601b8;

    public static final int secondary_text_disabled_material_light = 0x7f0601b9;

    public static final int settop_background = 0x7f0601ba;

    public static final int split_line_grey_color_d9d9d9 = 0x7f0601bf;

    public static final int switch_thumb_disabled_material_dark = 0x7f0601c1;

    public static final int switch_thumb_disabled_material_light = 0x7f0601c2;

    public static final int switch_thumb_material_dark = 0x7f0601c3;

    public static final int switch_thumb_material_light = 0x7f0601c4;

    public static final int switch_thumb_normal_material_dark = 0x7f0601c5;

    public static final int switch_thumb_normal_material_light = 0x7f0601c6;

    public static final int tabColorNormal = 0x7f0601c7;

    public static final int tabColorSelected = 0x7f0601c8;

    public static final int textSecond = 0x7f0601cc;

    public static final int title_color_01d9ae = 0x7f0601cd;

    public static final int tooltip_background_dark = 0x7f0601ce;

    public static final int tooltip_background_light = 0x7f0601cf;

    /**
     * transparent is a static-block field holding 0x7f0601d0. Like every value here it is a
     * positive int below 0x80000000, so signed and unsigned comparisons order the fields the same
     * way.
     */
    public static final int transparent;

    public static final int trtccalling_color_background = 0x7f0601d1;

    public static final int trtccalling_color_bg_cl_search = 0x7f0601d2;

    public static final int trtccalling_color_bg_gradient_end = 0x7f0601d3;

    public static final int trtccalling_color_btn_disable = 0x7f0601d4;

    public static final int trtccalling_color_btn_enable = 0x7f0601d5;

    public static final int trtccalling_color_edit_hint = 0x7f0601d6;

    public static final int trtccalling_color_head_background = 0x7f0601d7;

    public static final int trtccalling_color_primary = 0x7f0601d8;

    public static final int trtccalling_color_shade = 0x7f0601d9;

    public static final int trtccalling_color_text_tips = 0x7f0601da;

    public static final int trtccalling_color_white = 0x7f0601db;

    public static final int trtccalling_text_second = 0x7f0601dc;

    /**
     * ttrtccalling_color_bg_gradient_start sorts after every trtccalling_ field because its second
     * letter 't' is above 'r'. Its value, 0x7f0601dd, follows straight on from 0x7f0601dc.
     */
    public static final int ttrtccalling_color_bg_gradient_start = 0x7f0601dd;

    /**
     * white ends the class at 0x7f0601e5, jumping from 0x7f0601dd. Its low half, 0x01e5, is 485,
     * which is not a count of the fields declared here.
     */
    public static final int white;

    /**
     * Assigns each of the 23 blank finals exactly once; javac rejects both a field left unassigned
     * and a second assignment. The block reads no other class, so every field holds its value by
     * the time any outside read returns.
     */
    static
    {
        // The assignments follow the same order as the declarations, so each value can be checked
        // against its neighbours. For example, 0x7f060047 lies between cardview_shadow_start_color
        // at 0x7f060044 and colorActivityBackground at 0x7f060048.
        colorAccent = 0x7f060047;
        colorBlue = 0x7f060049;
        colorPrimaryDark = 0x7f06004c;
        color_C8D6FE = 0x7f060057;
        color_FF9E3D = 0x7f060062;
        color_FFE2C5 = 0x7f060063;
        color_aaaaaa_content_text = 0x7f060064;
        color_blue_00a0e8 = 0x7f060070;
        color_blue_0888ff = 0x7f060071;
        color_blue_1677FF = 0x7f060074;
        color_divide_time_gray = 0x7f06007f;
        color_gray_666666 = 0x7f060086;
        color_grey_999999 = 0x7f06009d;
        color_red_FF3D3D = 0x7f0600a6;
        color_red_ccfa3c55 = 0x7f0600a7;
        color_red_ff4949 = 0x7f0600aa;
        color_split_line_cccccc = 0x7f0600ae;
        color_text_333333 = 0x7f0600b2;
        contact_letter_idx_bg = 0x7f0600c6;
        grey = 0x7f060117;
        main_color_4876F9 = 0x7f06013c;
        transparent = 0x7f0601d0;
        // white takes the largest value in the class. A name sorting after it would need a value
        // above 0x7f0601e5 to keep the rising order that holds now.
        white = 0x7f0601e5;
    }
}
