/*
 * Base view holder for the organization-created screen. It keeps the two add-member choice texts
 * and the included toolbar binding as final fields set by a subclass.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCreateOrganizationSuccessBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarNormalBinding toolbar;

  @NonNull
  public final TextView tvImmediatelyAddMember;

  @NonNull
  public final TextView tvWaitAddMember;

  protected ActivityCreateOrganizationSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageSuccess, ToolbarNormalBinding toolbar,
      TextView tvImmediatelyAddMember, TextView tvSuccess, TextView tvWaitAddMember) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    // Nests the toolbar binding under this one, so its rebinds are routed through this parent.
    setContainedBinding(this.toolbar);
    this.tvImmediatelyAddMember = tvImmediatelyAddMember;
    this.tvWaitAddMember = tvWaitAddMember;
  }
}
