/*
 * Abstract binding for the service screen: it holds the root layout, two recycler views and the
 * binding of the included toolbar layout. The constructor stores each view and registers the
 * toolbar binding as contained, so the toolbar is linked to this binding as its parent.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityServiceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView serviceRecycler;

  @NonNull
  public final ToolbarNormalBinding toolbar;

  @NonNull
  public final RecyclerView windowRecycler;

  protected ActivityServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, RecyclerView serviceRecycler, ToolbarNormalBinding toolbar,
      RecyclerView windowRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.serviceRecycler = serviceRecycler;
    this.toolbar = toolbar;
    // Has to run after the toolbar field is assigned, since it registers that same binding object.
    setContainedBinding(this.toolbar);
    this.windowRecycler = windowRecycler;
  }
}
