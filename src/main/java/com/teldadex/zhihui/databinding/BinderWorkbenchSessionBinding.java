package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;

/**
 * Exposes this layout's views as typed fields; each is final, non-null and set once in the
 * constructor.
 */
public abstract class BinderWorkbenchSessionBinding extends ViewDataBinding {
  @NonNull
  public final HeadImageView headImage;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView unread;

  /**
   * Views arrive in this fixed argument order, so the subclass must pass them in the same order.
   */
  protected BinderWorkbenchSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeadImageView headImage, TextView nickname, TextView sessionLayout, TextView time,
      TextView unread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headImage = headImage;
    this.nickname = nickname;
    this.time = time;
    this.unread = unread;
  }
}
