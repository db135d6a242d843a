/*
 * Exposes the progress bar, pull-to-refresh layout and web view of a find screen as public fields
 * that a subclass fills in once at construction.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.zhihui.common.ui.webview.X5ObserWebView;

public abstract class FragmentFindBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final X5ObserWebView webView;

  /**
   * The parameter order is fixed: the workbench layout, the progress bar, the refresh layout, then
   * the web view. A subclass must pass its slots in this order.
   */
  protected FragmentFindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linerlayoutWorkbench, ProgressBar progressBar,
      SmartRefreshLayout smartRefreshLayout, X5ObserWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.smartRefreshLayout = smartRefreshLayout;
    this.webView = webView;
  }
}
