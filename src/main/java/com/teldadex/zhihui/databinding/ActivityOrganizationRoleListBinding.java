/*
 * Abstract holder for the role-list screen's list view and embedded toolbar binding, both final
 * and set once by a subclass through the constructor.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityOrganizationRoleListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView roleList;

    @NonNull
    public final ToolbarNormalBinding toolbar;

    protected ActivityOrganizationRoleListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView roleList
        , ToolbarNormalBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roleList = roleList;
        this.toolbar = toolbar;
        // Registers the toolbar as this binding's child.
        setContainedBinding(this.toolbar);
    }

}
