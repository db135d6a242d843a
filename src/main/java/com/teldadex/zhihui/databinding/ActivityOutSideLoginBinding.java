/*
 * Abstract holder for the outside-login screen's progress bar, refresh layout and web view, each
 * assigned once in the constructor. There is no embedded toolbar here, so nothing is registered as
 * a contained binding, and the base class receives only the local field count.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

public abstract class ActivityOutSideLoginBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final WebView webView;

    protected ActivityOutSideLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        , SmartRefreshLayout refreshLayout
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }

}
