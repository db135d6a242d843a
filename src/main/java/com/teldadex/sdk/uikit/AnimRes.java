/*
 * Holds int identifiers for animation resources as public static final fields, which other code
 * reads by name; there are no methods and no mutable state. Every value carries 0x7f01 in its
 * upper 16 bits, and the values rise strictly in the ASCII order of the field names, so no two
 * fields share a value. Four fields get their values in the static block rather than inline, and
 * that changes how callers see them.
 */
package com.teldadex.sdk.uikit;

public final class AnimRes
{
    public static final int abc_fade_in = 0x7f010000;

    public static final int abc_fade_out = 0x7f010001;

    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

    public static final int abc_popup_enter = 0x7f010003;

    public static final int abc_popup_exit = 0x7f010004;

    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

    public static final int abc_slide_in_bottom = 0x7f010006;

    public static final int abc_slide_in_top = 0x7f010007;

    public static final int abc_slide_out_bottom = 0x7f010008;

    public static final int abc_slide_out_top = 0x7f010009;

    public static final int abc_tooltip_enter = 0x7f01000a;

    public static final int abc_tooltip_exit = 0x7f01000b;

    public static final int actionsheet_dialog_in = 0x7f01000c;

    public static final int actionsheet_dialog_out = 0x7f01000d;

    /**
     * The value skips from 0x7f01000d to 0x7f01000f, so neighbouring fields are not always one
     * apart. No constant can be found by adding an offset to another.
     */
    public static final int beauty_load_progress_animation = 0x7f01000f;

    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;

    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;

    public static final int design_bottom_sheet_slide_in = 0x7f01001d;

    public static final int design_bottom_sheet_slide_out = 0x7f01001e;

    public static final int design_snackbar_in = 0x7f01001f;

    public static final int design_snackbar_out = 0x7f010020;

    public static final int dialog_in_anim = 0x7f010021;

    public static final int dialog_out_anim = 0x7f010022;

    public static final int dialog_slide_dismiss = 0x7f010023;

    public static final int dialog_slide_show = 0x7f010024;

    /**
     * This field is left blank here and set in the static block below, so unlike the inline fields
     * above it is not a compile-time constant. Callers read it at runtime instead of having the
     * number copied into them, and it can't serve as a switch case label or annotation value.
     */
    public static final int slide_in_from_bottom;

    public static final int slide_in_from_top;

    public static final int slide_out_to_bottom;

    public static final int slide_out_to_top;

    /**
     * Each of the four blank finals must be assigned exactly once here; dropping or repeating an
     * assignment stops compilation. Their values continue the rising order, with 0x7f010039
     * following dialog_slide_show at 0x7f010024.
     */
    static
    {
        slide_in_from_bottom = 0x7f010039;
        slide_in_from_top = 0x7f01003a;
        slide_out_to_bottom = 0x7f01003b;
        slide_out_to_top = 0x7f01003c;
    }
}
