/*
 * Holds the views of the join-organization request screen (submit button, description editor,
 * name, mobile and organization-name text views) plus the included toolbar binding. It also
 * declares the bindable user-info variable, which a subclass applies through setUserInfo.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

public abstract class ActivityApplyJoinOrganizationBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonSubmit;

  @NonNull
  public final ClearableEditTextWithIcon editDescription;

  @Bindable
  protected IxteRoUserInfo mUserInfo;

  @NonNull
  public final ToolbarNormalBinding toolbar;

  @NonNull
  public final TextView tvOrganizationName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvMobile;

  protected ActivityApplyJoinOrganizationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonSubmit, ClearableEditTextWithIcon editDescription,
      ToolbarNormalBinding toolbar, TextView tvOrganizationName, TextView tvName,
      TextView tvMobile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSubmit = buttonSubmit;
    this.editDescription = editDescription;
    this.toolbar = toolbar;
    // Registers the included toolbar binding as nested under this one, so the toolbar's rebind
    // requests are routed through this parent binding.
    setContainedBinding(this.toolbar);
    this.tvOrganizationName = tvOrganizationName;
    this.tvName = tvName;
    this.tvMobile = tvMobile;
  }

  public abstract void setUserInfo(@Nullable IxteRoUserInfo userInfo);
}
