package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Title bar with a title and two icon buttons, search and menu (the menu is shown on demand).
 */
public abstract class ToolbarP2pMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView search;

    @NonNull
    public final ImageView menu;

    protected ToolbarP2pMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView title
        , ImageView search
        , ImageView menu
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.search = search;
        this.menu = menu;
    }
}
