/*
 * Holds the avatar view of a team-member cell, which is the only view the implementation looks up
 * by id; the cell declares no bound variables.
 */
package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

/**
 * Team member cell: the avatar.
 */
public abstract class BinderTeamItemBinding extends ViewDataBinding {
    @NonNull
    public final AvatarImageView avatar;

    protected BinderTeamItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AvatarImageView avatar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
    }
}
