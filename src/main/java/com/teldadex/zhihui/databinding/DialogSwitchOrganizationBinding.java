package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Organization switch dialog: the organization list, close, and join / create an organization
 * (ids tv_join and tv_new_create, which the dialog's click handler tells apart).
 */
public abstract class DialogSwitchOrganizationBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView closeView;

    @NonNull
    public final TextView joinView;

    @NonNull
    public final TextView createView;

    protected DialogSwitchOrganizationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , TextView closeView
        , TextView joinView
        , TextView createView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.closeView = closeView;
        this.joinView = joinView;
        this.createView = createView;
    }
}
