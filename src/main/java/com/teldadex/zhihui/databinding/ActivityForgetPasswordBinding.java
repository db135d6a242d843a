/*
 * Abstract holder of the password reset page's views; the web view is the WebView of
 * com.tencent.smtt.sdk, not android.webkit.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tencent.smtt.sdk.WebView;

/**
 * Password reset page: title bar, load progress and the web view showing the reset page.
 */
public abstract class ActivityForgetPasswordBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarNormalBinding titleBar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView;

    protected ActivityForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ToolbarNormalBinding titleBar
        , ProgressBar progressBar
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        // Makes the title bar binding a child, so its rebind requests go through this binding.
        setContainedBinding(this.titleBar);
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
