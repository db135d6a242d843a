package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;
import com.lihang.ShadowLayout;

/**
 * Business card page: the card (captured as an image), its avatar and the title bar; the card's
 * other views are passed in but not kept.
 */
public abstract class ActivityBusinessCardBinding extends ViewDataBinding {
    @NonNull
    public final ShadowLayout cardLayout;

    @NonNull
    public final ToolbarNormalBinding toolbar;

    @NonNull
    public final AvatarImageView ivAvatar;

    protected ActivityBusinessCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView qrCode
        , TextView address
        , TextView cardEmail
        , TextView cardMobile
        , TextView cardUserName
        , TextView domainName
        , LinearLayout llQRCode
        , ShadowLayout cardLayout
        , TextView outDuty
        , TextView saveCard
        , TextView shareCard
        , ToolbarNormalBinding toolbar
        , AvatarImageView ivAvatar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardLayout = cardLayout;
        this.toolbar = toolbar;
        setContainedBinding(this.toolbar);
        this.ivAvatar = ivAvatar;
    }
}
