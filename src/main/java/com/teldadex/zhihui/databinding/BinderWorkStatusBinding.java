/*
 * Gives direct access to one row of the work status list: the logo image, the name text and the
 * selected-mark text. The constructor only stores the three views passed in by the concrete
 * subclass; no data variable is declared.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Row of the work status list: the status's logo, its name and the selected mark.
 */
public abstract class BinderWorkStatusBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSelected;

    protected BinderWorkStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivLogo, TextView tvName, TextView tvSelected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLogo = ivLogo;
        this.tvName = tvName;
        this.tvSelected = tvSelected;
    }
}
