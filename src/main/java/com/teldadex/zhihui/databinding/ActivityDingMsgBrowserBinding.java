/*
 * Base view holder for the message browser screen. It holds the progress bar, pull-to-refresh
 * container, web view and included toolbar binding as final fields set by a subclass.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldadex.zhihui.common.widget.MyWebView;

public abstract class ActivityDingMsgBrowserBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ToolbarNormalBinding toolbar;

  @NonNull
  public final MyWebView webView;

  protected ActivityDingMsgBrowserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, SwipeRefreshLayout swipeRefreshLayout,
      ToolbarNormalBinding toolbar, MyWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    // Nests the toolbar binding under this one, so its rebind requests pass through this parent.
    setContainedBinding(this.toolbar);
    this.webView = webView;
  }
}
