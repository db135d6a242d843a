/*
 * Abstract holder of twelve view references for a home page. It has no nested binding: the toolbar
 * is a plain androidx Toolbar view, so the constructor registers no child.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.common.ui.imageview.CircleImageView;

/**
 * Home page of a person or an organization: title area, organization header and the dynamics list.
 */
public abstract class ActivityHomePageBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, so only View methods apply to it without a cast.
     */
    @NonNull
    public final View statusBarView;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout editLayout;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final TextView tvEdit;

    @NonNull
    public final LinearLayout organizeInfoLayout;

    /**
     * Typed as the uikit CircleImageView, so code reading it gets that class rather than a plain
     * ImageView.
     */
    @NonNull
    public final CircleImageView organizeLogo;

    @NonNull
    public final TextView organizeName;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Arguments come in field order, from statusBarView to recyclerView, and each is stored as
     * passed with no check; the localFieldCount goes straight to the base class.
     */
    protected ActivityHomePageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View statusBarView
        , RelativeLayout titleLayout
        , Toolbar toolbar
        , TextView tvTitle
        , LinearLayout editLayout
        , ImageView ivEdit
        , TextView tvEdit
        , LinearLayout organizeInfoLayout
        , CircleImageView organizeLogo
        , TextView organizeName
        , SmartRefreshLayout refreshLayout
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBarView = statusBarView;
        this.titleLayout = titleLayout;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.editLayout = editLayout;
        this.ivEdit = ivEdit;
        this.tvEdit = tvEdit;
        this.organizeInfoLayout = organizeInfoLayout;
        this.organizeLogo = organizeLogo;
        this.organizeName = organizeName;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }
}
