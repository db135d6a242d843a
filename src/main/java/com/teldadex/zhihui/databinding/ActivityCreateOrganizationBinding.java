/*
 * Base view holder for the create-organization screen. It keeps the logo image, create button,
 * name, short-name and description editors, input counter, join-other link and included toolbar
 * binding as final fields, which a subclass fills from the inflated layout.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;

public abstract class ActivityCreateOrganizationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addLogo;

  @NonNull
  public final TextView buttonCreate;

  @NonNull
  public final ClearableEditTextWithIcon editDescription;

  @NonNull
  public final ClearableEditTextWithIcon editOrganizationName;

  @NonNull
  public final ClearableEditTextWithIcon editShortName;

  @NonNull
  public final ToolbarNormalBinding toolbar;

  @NonNull
  public final TextView tvInputNum;

  @NonNull
  public final TextView tvJoinOther;

  /**
   * The subclass passes views by slot index in exactly this parameter order, so adding or moving a
   * parameter means changing that call too.
   */
  protected ActivityCreateOrganizationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView addLogo, View bgInput, TextView buttonCreate,
      ClearableEditTextWithIcon editDescription, ClearableEditTextWithIcon editOrganizationName,
      ClearableEditTextWithIcon editShortName, TextView infoKey, View logoBg, TextView logoKey,
      View nameBg, View nameBgShort, TextView redStarOne, TextView redStarTwo,
      ToolbarNormalBinding toolbar, TextView tvInputNum, TextView tvJoinOther, TextView tvNameKey,
      TextView tvNameShort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addLogo = addLogo;
    this.buttonCreate = buttonCreate;
    this.editDescription = editDescription;
    this.editOrganizationName = editOrganizationName;
    this.editShortName = editShortName;
    this.toolbar = toolbar;
    // Registers the toolbar as a nested binding, so its rebind requests go through this parent.
    setContainedBinding(this.toolbar);
    this.tvInputNum = tvInputNum;
    this.tvJoinOther = tvJoinOther;
  }
}
