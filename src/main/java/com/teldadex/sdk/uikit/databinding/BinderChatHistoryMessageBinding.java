/*
 * Holds the four views of a chat history row, ivUserAvatar and the TextViews tvChatContent, tvTime
 * and tvUserName, as final fields set once by the constructor from values a subclass supplies.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BinderChatHistoryMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final TextView tvChatContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  protected BinderChatHistoryMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUserAvatar, TextView tvChatContent, TextView tvTime, TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserAvatar = ivUserAvatar;
    this.tvChatContent = tvChatContent;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }
}
