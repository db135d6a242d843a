/*
 * Holds a scroll-based message screen's NestedScrollView and title TextView as final fields, set
 * once by the constructor from values that a subclass passes in along with the local field count.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityScaleMsgTextBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  protected ActivityScaleMsgTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
  }
}
