/*
 * Abstract binding for the organization details screen. It exposes the layout's views as public
 * final fields and holds the bindable OrganizeInfoModel that a subclass renders into text. The
 * constructor receives views that have already been looked up, in a fixed parameter order, and
 * stores most of them under new names. setOrganizeInfo is left to the implementation, which stores
 * the model and schedules a rebind.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;

public abstract class ActivityOrganizationDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CardView indicatorInfo;

  @NonNull
  public final CardView indicatorMembers;

  @NonNull
  public final NestedScrollView infoLayout;

  /**
   * Model shown on the screen; it is set only through setOrganizeInfo and may be null, in which
   * case the bound texts end up empty.
   */
  @Bindable
  protected OrganizeInfoModel mOrganizeInfo;

  @NonNull
  public final AvatarImageView logo;

  @NonNull
  public final RecyclerView membersList;

  @NonNull
  public final FrameLayout tabDetailsInfo;

  @NonNull
  public final FrameLayout tabMembers;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView editInfoText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView membersText;

  @NonNull
  public final TextView nameText;

  /**
   * appbar, layHeader and toolbar are accepted but not stored, so this class has no fields for
   * them. Several parameters share a type, for example two CardViews, two FrameLayouts and five
   * TextViews. Passing two of these in swapped order would still compile but would wire the wrong
   * view to the field.
   */
  protected ActivityOrganizationDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ImageView back, CardView indicatorInfo, CardView indicatorMembers,
      LinearLayout layHeader, NestedScrollView llInfo, AvatarImageView logoOrganization,
      RecyclerView rvMembers, FrameLayout tabDetailsInfo, FrameLayout tabMembers, Toolbar toolbar,
      TextView tvDescription, TextView tvEditInfo, TextView tvInfo, TextView tvMembers,
      TextView tvName) {
    // _localFieldCount tells the base class how many observable fields the subclass watches; the
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = back;
    this.indicatorInfo = indicatorInfo;
    this.indicatorMembers = indicatorMembers;
    this.infoLayout = llInfo;
    this.logo = logoOrganization;
    this.membersList = rvMembers;
    this.tabDetailsInfo = tabDetailsInfo;
    this.tabMembers = tabMembers;
    this.descriptionText = tvDescription;
    this.editInfoText = tvEditInfo;
    this.infoText = tvInfo;
    this.membersText = tvMembers;
    this.nameText = tvName;
  }

  /**
   * Implementations must store the model and trigger a rebind so the texts update.
   */
  public abstract void setOrganizeInfo(@Nullable OrganizeInfoModel organizeInfo);
}
