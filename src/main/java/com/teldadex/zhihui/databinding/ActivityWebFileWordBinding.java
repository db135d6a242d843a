/*
 * Holds the document screen's toolbar binding, its pull-to-refresh layout and its web view, set
 * once by a subclass in constructor order.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldadex.zhihui.common.widget.MyWebView;

/**
 * Document page: title bar and the web view inside a pull-to-refresh layout.
 */
public abstract class ActivityWebFileWordBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarNormalBinding titleBar;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final MyWebView webView;

    protected ActivityWebFileWordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ToolbarNormalBinding titleBar
        , SwipeRefreshLayout refreshLayout
        , MyWebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        // Registers the title bar as contained, so its rebind requests go through this binding;
        // placed after the field is assigned.
        setContainedBinding(this.titleBar);
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }
}
