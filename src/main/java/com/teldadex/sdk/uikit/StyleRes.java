package com.teldadex.sdk.uikit;

/**
 * The UI kit's style resource ids. The kit's styles live in the app's res directory, so each value is
 * the one aapt gives the style in R.
 */
public final class StyleRes
{
    public static final int ActionSheetDialogStyle = R.style.ActionSheetDialogStyle;

    public static final int DialogTheme = R.style.DialogTheme;

    public static final int main_menu_animStyle = R.style.main_menu_animStyle;

    public static final int dialog_default_style = R.style.dialog_default_style;

    public static final int easy_dialog_style = R.style.easy_dialog_style;
}
