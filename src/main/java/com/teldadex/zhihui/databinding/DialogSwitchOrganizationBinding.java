package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Organization switch dialog: the organization list.
 */
public abstract class DialogSwitchOrganizationBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    protected DialogSwitchOrganizationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
