package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.lihang.ShadowLayout;

/**
 * Data binding for the advanced team details screen. Every field is non-null and final, so the
 * constructor must assign each one.
 */
public abstract class ActivityAdvancedTeamDetailsInfoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout memberLayout;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerF;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerG;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerH;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerK;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerL;

  @NonNull
  public final AvatarImageView teamAvatar;

  @NonNull
  public final TextView introText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerO;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerP;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerQ;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerR;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerT;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerU;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerV;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerW;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerY;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerZ;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerA;

  @NonNull
  public final ToolbarUsuallyBinding toolbar;

  @NonNull
  public final TextView labelC;

  @NonNull
  public final TextView labelD;

  @NonNull
  public final TextView labelE;

  @NonNull
  public final TextView labelF;

  @NonNull
  public final TextView labelG;

  /**
   * Some views are accepted as arguments but not kept as fields. The argument order must match the
   * generated subclass's call exactly.
   */
  protected ActivityAdvancedTeamDetailsInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout, View dynamLayout, TextView titleText,
      RelativeLayout memberLayout, RecyclerView memberList, RelativeLayout nameLayout,
      RelativeLayout extraLayout, NimAdvancedTeamInfoDividerItemBinding dividerF,
      NimAdvancedTeamInfoDividerItemBinding dividerG, NimAdvancedTeamInfoDividerItemBinding dividerH,
      TextView nameText, TextView idText, NimAdvancedTeamInfoDividerItemBinding dividerK,
      NimAdvancedTeamInfoDividerItemBinding dividerL, AvatarImageView teamAvatar,
      TextView introText, LinearLayout groupLayout,
      NimAdvancedTeamInfoDividerItemBinding dividerO,
      NimAdvancedTeamInfoDividerItemBinding dividerP,
      NimAdvancedTeamInfoDividerItemBinding dividerQ,
      NimAdvancedTeamInfoDividerItemBinding dividerR, ShadowLayout shadowLayout,
      NimAdvancedTeamInfoDividerItemBinding dividerT,
      NimAdvancedTeamInfoDividerItemBinding dividerU,
      NimAdvancedTeamInfoDividerItemBinding dividerV,
      NimAdvancedTeamInfoDividerItemBinding dividerW, TextView noticeText,
      NimAdvancedTeamInfoDividerItemBinding dividerY,
      NimAdvancedTeamInfoDividerItemBinding dividerZ,
      NimAdvancedTeamInfoDividerItemBinding dividerA, TextView dynamText,
      ToolbarUsuallyBinding toolbar, TextView labelC, TextView labelD, TextView labelE,
      TextView labelF, TextView labelG) {
    // The base constructor has to run before any field or contained binding is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.memberLayout = memberLayout;
    this.memberList = memberList;
    this.nameLayout = nameLayout;
    this.dividerF = dividerF;
    // Each included divider layout is registered as a contained binding, so pending bindings and
    // lifecycle changes on this binding reach it too. A divider assigned without this call would
    // stop updating with the parent.
    setContainedBinding(this.dividerF);
    this.dividerG = dividerG;
    setContainedBinding(this.dividerG);
    this.dividerH = dividerH;
    setContainedBinding(this.dividerH);
    this.nameText = nameText;
    this.idText = idText;
    this.dividerK = dividerK;
    setContainedBinding(this.dividerK);
    this.dividerL = dividerL;
    setContainedBinding(this.dividerL);
    this.teamAvatar = teamAvatar;
    this.introText = introText;
    this.dividerO = dividerO;
    setContainedBinding(this.dividerO);
    this.dividerP = dividerP;
    setContainedBinding(this.dividerP);
    this.dividerQ = dividerQ;
    setContainedBinding(this.dividerQ);
    this.dividerR = dividerR;
    setContainedBinding(this.dividerR);
    this.shadowLayout = shadowLayout;
    this.dividerT = dividerT;
    setContainedBinding(this.dividerT);
    this.dividerU = dividerU;
    setContainedBinding(this.dividerU);
    this.dividerV = dividerV;
    setContainedBinding(this.dividerV);
    this.dividerW = dividerW;
    setContainedBinding(this.dividerW);
    this.noticeText = noticeText;
    this.dividerY = dividerY;
    setContainedBinding(this.dividerY);
    this.dividerZ = dividerZ;
    setContainedBinding(this.dividerZ);
    this.dividerA = dividerA;
    setContainedBinding(this.dividerA);
    // The toolbar is an included layout as well and needs the same registration; the plain views
    // around it need none.
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
    this.labelC = labelC;
    this.labelD = labelD;
    this.labelE = labelE;
    this.labelF = labelF;
    this.labelG = labelG;
  }
}
