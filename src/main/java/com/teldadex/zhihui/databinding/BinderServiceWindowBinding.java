/*
 * Abstract binding for a service window row: it holds a divider view, the queue-name text view and
 * the bindable ServiceVO. setService is left to the implementation, which renders the queue name.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.zhihui.bean.ServiceVO;

public abstract class BinderServiceWindowBinding extends ViewDataBinding {
  /**
   * The row's service; it may be null, in which case the queue-name text is cleared.
   */
  @Bindable
  protected ServiceVO mService;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView queueNameText;

  /**
   * The queueName parameter is stored as queueNameText.
   */
  protected BinderServiceWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerLine, TextView queueName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLine = dividerLine;
    this.queueNameText = queueName;
  }

  public abstract void setService(@Nullable ServiceVO service);
}
