/*
 * Holds the single RecyclerView of a session-list screen, assigned once at construction.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentWorkbenchSessionListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView sessionList;

  protected FragmentWorkbenchSessionListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView sessionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sessionList = sessionList;
  }
}
