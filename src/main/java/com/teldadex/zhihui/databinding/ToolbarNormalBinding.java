/*
 * Stores the title bar's back button, title, menu container and menu text as fields that screens
 * use directly. A subclass supplies them through the constructor in that order, after the base
 * takes the root.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Title bar of the app screens: back button, title and a text menu shown on demand.
 */
public abstract class ToolbarNormalBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout menuLayout;

    @NonNull
    public final TextView menuText;

    /**
     * Arguments are stored by position; since titleText and menuText share a type, passing them
     * swapped would still compile.
     */
    protected ToolbarNormalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton
        , TextView titleText
        , LinearLayout menuLayout
        , TextView menuText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.titleText = titleText;
        this.menuLayout = menuLayout;
        this.menuText = menuText;
    }
}
