/*
 * Holds the work status screen's views: the included normal toolbar's binding and the status
 * recycler view, both stored by the constructor for direct use.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Work status choice: title bar and the status list.
 */
public abstract class ActivityWorkStatusBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarNormalBinding titleBar;

    @NonNull
    public final RecyclerView recyclerView;

    protected ActivityWorkStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ToolbarNormalBinding titleBar
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        // Registers the toolbar binding as a child of this binding.
        setContainedBinding(this.titleBar);
        this.recyclerView = recyclerView;
    }
}
