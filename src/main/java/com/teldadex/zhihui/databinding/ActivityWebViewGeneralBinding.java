/*
 * Holds the views of the general web page screen for direct access: the web toolbar's own binding,
 * the horizontal progress bar, the swipe refresh layout and the web view. The concrete subclass
 * finds these views and passes them to the constructor, which only stores them; no data variable
 * is declared.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldadex.zhihui.common.widget.MyWebView;

/**
 * General web page: title bar, load progress and the web view inside a pull-to-refresh layout.
 */
public abstract class ActivityWebViewGeneralBinding extends ViewDataBinding {
    /**
     * Binding of the toolbar layout; unlike other included toolbars it is not registered here as a
     * contained binding.
     */
    @NonNull
    public final ToolbarWebBinding toolbar;

    @NonNull
    public final ProgressBar progressHorizontal;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final MyWebView webView;

    protected ActivityWebViewGeneralBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ToolbarWebBinding toolbar
        , ProgressBar progressHorizontal
        , SwipeRefreshLayout refreshLayout
        , MyWebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.progressHorizontal = progressHorizontal;
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }
}
