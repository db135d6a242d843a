/*
 * Abstract holder of the file preview page's views, with the title bar as a nested
 * ToolbarP2pMessageBinding registered as a child, so its rebind requests go through this binding.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldadex.zhihui.common.widget.MyWebView;

/**
 * File preview page: title bar, load progress and the web view inside a pull-to-refresh layout.
 */
public abstract class ActivityFileOnlinePreviewBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarP2pMessageBinding toolbar;

    @NonNull
    public final ProgressBar pb;

    @NonNull
    public final SwipeRefreshLayout srlRefresh;

    @NonNull
    public final MyWebView wvWebView;

    /**
     * Arguments come in field order: toolbar, progress bar, refresh layout, web view.
     */
    protected ActivityFileOnlinePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ToolbarP2pMessageBinding toolbar
        , ProgressBar pb
        , SwipeRefreshLayout srlRefresh
        , MyWebView wvWebView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        setContainedBinding(this.toolbar);
        this.pb = pb;
        this.srlRefresh = srlRefresh;
        this.wvWebView = wvWebView;
    }
}
