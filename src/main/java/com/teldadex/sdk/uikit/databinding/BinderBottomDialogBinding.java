/*
 * Exposes four views of a bottom dialog, ivMenuIcon, llMenu, the rootLayout and tvVideoCall, as
 * final fields that the constructor sets once from values a subclass supplies; the local field
 * count is handed unchanged to ViewDataBinding.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BinderBottomDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMenuIcon;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvVideoCall;

  protected BinderBottomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMenuIcon, LinearLayout llMenu, RelativeLayout rootLayout, TextView tvVideoCall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMenuIcon = ivMenuIcon;
    this.llMenu = llMenu;
    this.rootLayout = rootLayout;
    this.tvVideoCall = tvVideoCall;
  }
}
