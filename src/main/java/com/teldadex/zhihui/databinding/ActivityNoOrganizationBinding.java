/*
 * Abstract holder for the no-organization screen's views, filled once by a subclass through its
 * constructor. The fields are final, so the mapping cannot change after construction.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityNoOrganizationBinding extends ViewDataBinding {

    @NonNull
    public final TextView buttonCreate;

    @NonNull
    public final ImageView ivWarning;

    @NonNull
    public final ToolbarNormalBinding toolbar;

    protected ActivityNoOrganizationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView buttonCreate
        , ImageView ivWarning
        , ToolbarNormalBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonCreate = buttonCreate;
        this.ivWarning = ivWarning;
        this.toolbar = toolbar;
        // Registers the toolbar as a child binding, so the base class links it to this parent.
        setContainedBinding(this.toolbar);
    }

}
