/*
 * Abstract holder for the other-organization list screen's list view and embedded toolbar binding,
 * each set once by a subclass through the constructor.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityOtherOrganizationListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView otherOrganizationList;

    @NonNull
    public final ToolbarNormalBinding toolbar;

    protected ActivityOtherOrganizationListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView otherOrganizationList
        , ToolbarNormalBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.otherOrganizationList = otherOrganizationList;
        this.toolbar = toolbar;
        // Ties the toolbar binding to this one so the base class treats it as a child.
        setContainedBinding(this.toolbar);
    }

}
