/*
 * Holds the three views of a service-hours dialog (a call row, a cancel image and the hours text)
 * as public final fields that a subclass supplies once.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogServiceSupportTimeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout callService;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView supportTime;

  /**
   * Views arrive in this declaration order rather than their slot order, so a subclass must pass
   * each one in the matching position.
   */
  protected DialogServiceSupportTimeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout callService, ImageView cancel, TextView supportTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callService = callService;
    this.cancel = cancel;
    this.supportTime = supportTime;
  }
}
