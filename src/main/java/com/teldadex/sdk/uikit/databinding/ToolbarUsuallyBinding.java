/*
 * Gives callers the tool bar's back ImageView and title TextView as final fields. The concrete
 * subclass finds both in the inflated layout and passes them to the constructor.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Title bar of the UI kit screens: back button and title.
 */
public abstract class ToolbarUsuallyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView titleView;

    protected ToolbarUsuallyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.titleView = titleView;
    }
}
