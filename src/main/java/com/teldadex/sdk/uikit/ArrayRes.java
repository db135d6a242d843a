/*
 * Holds int identifiers for array resources, each with 0x7f03 in its upper 16 bits and rising
 * strictly with the ASCII order of the names. Four of them are set in the static block, so callers
 * read them at runtime instead of having them inlined.
 */
package com.teldadex.sdk.uikit;

public final class ArrayRes
{
    public static final int beauty_category = 0x7f030000;

    public static final int beauty_cutout_background = 0x7f030001;

    public static final int beauty_filter_type = 0x7f030002;

    public static final int beauty_gesture_type = 0x7f030003;

    public static final int beauty_green_screen = 0x7f030004;

    public static final int beauty_makeup_type = 0x7f030005;

    public static final int beauty_motion_type = 0x7f030006;

    public static final int beauty_style = 0x7f030007;

    public static final int beauty_type = 0x7f030008;

    public static final int letter_list;

    public static final int letter_list2;

    public static final int menu_icons;

    public static final int menu_invite_icons = 0x7f03000e;

    public static final int menu_invite_names = 0x7f03000f;

    public static final int menu_names;

    public static final int solution = 0x7f03001c;

    public static final int video_fps = 0x7f03001d;

    /**
     * menu_names gets 0x7f030010, one above menu_invite_names at 0x7f03000f. That keeps the values
     * distinct and in name order even though this block assigns it apart from its inline
     * neighbours.
     */
    static
    {
        letter_list = 0x7f03000b;
        letter_list2 = 0x7f03000c;
        menu_icons = 0x7f03000d;
        menu_names = 0x7f030010;
    }
}
