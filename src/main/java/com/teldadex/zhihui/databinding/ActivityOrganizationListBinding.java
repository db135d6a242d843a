/*
 * Abstract holder for the organization-list screen's views, each assigned once through the
 * constructor by a generated subclass. The toolbar binding is registered as a child of this one.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;

public abstract class ActivityOrganizationListBinding extends ViewDataBinding {

    @NonNull
    public final ClearableEditTextWithIcon searchEdit;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView organizationList;

    @NonNull
    public final ToolbarNormalBinding toolbar;

    /**
     * _localFieldCount goes straight to the base class, which sizes its table of observed fields
     * with it. The subclass passes 1, for the toolbar.
     */
    protected ActivityOrganizationListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ClearableEditTextWithIcon searchEdit
        , SmartRefreshLayout refreshLayout
        , RecyclerView organizationList
        , ToolbarNormalBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchEdit = searchEdit;
        this.refreshLayout = refreshLayout;
        this.organizationList = organizationList;
        this.toolbar = toolbar;
        // Without this registration the toolbar binding would have no parent, and its rebinds
        // would not be tied to this binding.
        setContainedBinding(this.toolbar);
    }

}
