/*
 * Exposes the two bottom-sheet views that callers reach directly: the RecyclerView for the actions
 * and the cancel row's layout. The implementation looks both up by id and binds no variables.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Bottom action sheet: the action list and the cancel row.
 */
public abstract class BottomDialogBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final LinearLayout cancelLayout;

    protected BottomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recycler
        , LinearLayout cancelLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.cancelLayout = cancelLayout;
    }
}
