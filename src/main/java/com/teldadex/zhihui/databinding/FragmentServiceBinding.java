/*
 * Gives a service screen access to its root LinearLayout and two RecyclerViews through public
 * final fields that a subclass sets once.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentServiceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView serviceRecycler;

  @NonNull
  public final RecyclerView windowRecycler;

  /**
   * rootLayout receives the root view itself, so a subclass can reach the root through this field
   * instead of keeping its own.
   */
  protected FragmentServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, RecyclerView serviceRecycler, RecyclerView windowRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.serviceRecycler = serviceRecycler;
    this.windowRecycler = windowRecycler;
  }
}
