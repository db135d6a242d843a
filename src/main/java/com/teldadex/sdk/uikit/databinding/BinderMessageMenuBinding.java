/*
 * Declares the icon view and the bound menu variable of a message-menu row. The implementation
 * maps the icon from the layout and writes the bound item's title into the row's text view.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.session.bean.MenuItemData;

/**
 * Message menu row: icon, and the title of the bound menu item.
 */
public abstract class BinderMessageMenuBinding extends ViewDataBinding {
    @NonNull
    public final ImageView menuIcon;

    /**
     * The menu item last passed to setMenu, read when the bindings run.
     */
    @Bindable
    protected MenuItemData mMenu;

    protected BinderMessageMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView menuIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuIcon = menuIcon;
    }

    public abstract void setMenu(@Nullable MenuItemData menu);
}
