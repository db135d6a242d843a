/*
 * Abstract holder for the organization-center screen's views, each exposed as a public final field
 * set once in the constructor. A subclass supplies the views in the fixed parameter order below.
 * The embedded toolbar binding is registered as a child so the base class can pass work on to it.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityOrganizationCenterBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout organizeAdminLayout;

    @NonNull
    public final RelativeLayout applicationOrder;

    @NonNull
    public final RelativeLayout organizationInfo;

    @NonNull
    public final RelativeLayout organizationMain;

    @NonNull
    public final RelativeLayout organizationRole;

    @NonNull
    public final RelativeLayout organizeSendStatus;

    @NonNull
    public final ToolbarNormalBinding toolbar;

    @NonNull
    public final TextView dynamicSize;

    /**
     * Five RelativeLayout parameters sit side by side, so swapping two of them still compiles but
     * wires the wrong rows. Callers must keep exactly this order.
     */
    protected ActivityOrganizationCenterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconApplicationOrder
        , ImageView iconOrganizationInfo
        , ImageView iconOrganizationMain
        , ImageView iconOrganizationRole
        , LinearLayout organizeAdminLayout
        , View organizeLine
        , RelativeLayout applicationOrder
        , RelativeLayout organizationInfo
        , RelativeLayout organizationMain
        , RelativeLayout organizationRole
        , RelativeLayout organizeSendStatus
        , ToolbarNormalBinding toolbar
        , TextView dynamicSize
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.organizeAdminLayout = organizeAdminLayout;
        this.applicationOrder = applicationOrder;
        this.organizationInfo = organizationInfo;
        this.organizationMain = organizationMain;
        this.organizationRole = organizationRole;
        this.organizeSendStatus = organizeSendStatus;
        this.toolbar = toolbar;
        // Links the toolbar binding to this one as its parent.
        setContainedBinding(this.toolbar);
        this.dynamicSize = dynamicSize;
    }

}
