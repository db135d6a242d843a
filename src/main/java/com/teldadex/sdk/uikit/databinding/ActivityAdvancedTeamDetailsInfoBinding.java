/*
 * Data-binding holder for the advanced team details screen, keeping each view and each included
 * row binding in a final field. The constructor stores its arguments in place and registers every
 * included row and the toolbar with setContainedBinding. It then assigns a second set of fields
 * under the names the screen reads them by. Each of those aliases points at an object already
 * stored under another field, so both names always refer to the same view. Sixteen divider-row
 * bindings plus the toolbar are registered. Twenty-two alias fields are filled: sixteen rows and
 * six text views.
 */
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
  public final NimAdvancedTeamInfoDividerItemBinding sectionThreeItem5;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem7;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionThreeItem4;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem3;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionThreeItem6;

  @NonNull
  public final AvatarImageView teamAvatar;

  @NonNull
  public final TextView introText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem9;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionThreeItem2;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem8;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem10;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem1;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem6;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem5;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem2;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionThreeItem1;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionTwoItem4;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding sectionThreeItem3;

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


  // The rows and views under the names the team details screen reads them by (the same objects as
  // the fields above).
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding notifyConfigItem;

  /**
   * Same row binding as sectionTwoItem7, taken from dividerG.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding authenticationItem;

  /**
   * Same row binding as sectionThreeItem3, taken from dividerA.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding noDisturbItem;

  /**
   * Same row binding as sectionTwoItem3, taken from dividerK.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding announcementItem;

  /**
   * Same row binding as sectionThreeItem6, taken from dividerL.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding extraItem;

  /**
   * Same row binding as sectionTwoItem9, taken from dividerO.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding updateModeItem;

  /**
   * Same row binding as sectionThreeItem2, taken from dividerP.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding organizationItem;

  /**
   * Same row binding as sectionTwoItem8, taken from dividerQ.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding inviteItem;

  /**
   * Same row binding as sectionTwoItem10, taken from dividerR.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding inviteeAuthItem;

  /**
   * Same row binding as sectionTwoItem1, taken from dividerT.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding memberItem;

  /**
   * Same row binding as sectionTwoItem6, taken from dividerU.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding extensionItem;

  /**
   * Same row binding as sectionTwoItem5, taken from dividerV.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding businessCardItem;

  /**
   * Same row binding as sectionTwoItem2, taken from dividerW.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding teamNameItem;

  /**
   * Same row binding as sectionThreeItem1, taken from dividerY.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding teamTypeItem;

  /**
   * Same row binding as sectionTwoItem4, taken from dividerZ.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding introduceItem;

  /**
   * Same row binding as sectionThreeItem4, taken from dividerH.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding stickyItem;

  /**
   * Same TextView as labelC.
   */
  @NonNull
  public final TextView corpOnlyView;

  /**
   * Same TextView as labelD.
   */
  @NonNull
  public final TextView searchFilesLayout;

  /**
   * Same TextView as labelE.
   */
  @NonNull
  public final TextView typeLabel;

  /**
   * Same TextView as labelF.
   */
  @NonNull
  public final TextView announceLayout;

  /**
   * Same TextView as labelG.
   */
  @NonNull
  public final TextView actionLayout;

  /**
   * Holds the dynamText argument, which no other field stores.
   */
  @NonNull
  public final TextView creatorText;

  /**
   * Arguments are matched by position. Swapping two arguments of the same type, such as two
   * divider-row bindings, still compiles but wires the wrong rows into every field that uses them.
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
    // The base class gets _localFieldCount unchanged and uses it to size its tracking of observed
    // local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.memberLayout = memberLayout;
    this.memberList = memberList;
    this.nameLayout = nameLayout;
    // Each included row is stored, then passed to setContainedBinding, which records this binding
    // as the row's containing binding. A row that skips this step is not linked to this binding.
    this.sectionThreeItem5 = dividerF;
    setContainedBinding(this.sectionThreeItem5);
    this.sectionTwoItem7 = dividerG;
    setContainedBinding(this.sectionTwoItem7);
    this.sectionThreeItem4 = dividerH;
    setContainedBinding(this.sectionThreeItem4);
    this.nameText = nameText;
    this.idText = idText;
    this.sectionTwoItem3 = dividerK;
    setContainedBinding(this.sectionTwoItem3);
    this.sectionThreeItem6 = dividerL;
    setContainedBinding(this.sectionThreeItem6);
    this.teamAvatar = teamAvatar;
    this.introText = introText;
    this.sectionTwoItem9 = dividerO;
    setContainedBinding(this.sectionTwoItem9);
    this.sectionThreeItem2 = dividerP;
    setContainedBinding(this.sectionThreeItem2);
    this.sectionTwoItem8 = dividerQ;
    setContainedBinding(this.sectionTwoItem8);
    this.sectionTwoItem10 = dividerR;
    setContainedBinding(this.sectionTwoItem10);
    this.shadowLayout = shadowLayout;
    this.sectionTwoItem1 = dividerT;
    setContainedBinding(this.sectionTwoItem1);
    this.sectionTwoItem6 = dividerU;
    setContainedBinding(this.sectionTwoItem6);
    this.sectionTwoItem5 = dividerV;
    setContainedBinding(this.sectionTwoItem5);
    this.sectionTwoItem2 = dividerW;
    setContainedBinding(this.sectionTwoItem2);
    this.noticeText = noticeText;
    this.sectionThreeItem1 = dividerY;
    setContainedBinding(this.sectionThreeItem1);
    this.sectionTwoItem4 = dividerZ;
    setContainedBinding(this.sectionTwoItem4);
    this.sectionThreeItem3 = dividerA;
    setContainedBinding(this.sectionThreeItem3);
    this.toolbar = toolbar;
    // The included toolbar is registered the same way as the divider rows.
    setContainedBinding(this.toolbar);
    this.labelC = labelC;
    this.labelD = labelD;
    this.labelE = labelE;
    this.labelF = labelF;
    this.labelG = labelG;
    // The aliases reuse the raw constructor arguments, so each one matches its section field. For
    // example, noDisturbItem receives dividerA, the same object held by sectionThreeItem3. Aliases
    // are not registered a second time with setContainedBinding.
    this.notifyConfigItem = dividerF;
    this.authenticationItem = dividerG;
    this.noDisturbItem = dividerA;
    this.announcementItem = dividerK;
    this.extraItem = dividerL;
    this.updateModeItem = dividerO;
    this.organizationItem = dividerP;
    this.inviteItem = dividerQ;
    this.inviteeAuthItem = dividerR;
    this.memberItem = dividerT;
    this.extensionItem = dividerU;
    this.businessCardItem = dividerV;
    this.teamNameItem = dividerW;
    this.teamTypeItem = dividerY;
    this.introduceItem = dividerZ;
    this.stickyItem = dividerH;
    // The TextView aliases follow the same pattern: labelC through labelG each get a second name.
    this.corpOnlyView = labelC;
    this.searchFilesLayout = labelD;
    this.typeLabel = labelE;
    this.announceLayout = labelF;
    this.actionLayout = labelG;
    // creatorText takes dynamText directly; no earlier field holds that view.
    this.creatorText = dynamText;
  }
}
