/*
 * Gives callers the message menu layout's RecyclerView as a final field. The concrete subclass
 * looks the view up once in the inflated layout and passes it to the constructor, and this base
 * only stores it.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Message menu page: the menu list.
 */
public abstract class FragmentMessageMenuBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    protected FragmentMessageMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
