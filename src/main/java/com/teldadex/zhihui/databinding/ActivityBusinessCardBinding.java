/*
 * Abstract holder that keeps direct references to the business card page's views, with the
 * included title bar kept as its own nested binding.
 */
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
 * Business card page: the card (captured as an image), its avatar, its texts, the QR code and the
 * title bar, under the names the page reads.
 */
public abstract class ActivityBusinessCardBinding extends ViewDataBinding {
    @NonNull
    public final ShadowLayout cardLayout;

    /**
     * A binding of the included title bar layout, not a view; its own views are reached through
     * it.
     */
    @NonNull
    public final ToolbarNormalBinding toolbar;

    @NonNull
    public final AvatarImageView ivAvatar;

    @NonNull
    public final ImageView ivQrCode;

    @NonNull
    public final LinearLayout qrCodeLayout;

    @NonNull
    public final TextView tvName, tvMobile, tvDomainName, tvDuty, tvEmail, tvAddress, saveCard, shareCard;

    /**
     * Arguments arrive in a different order and under different names than the fields, so callers
     * must follow this order; for example the ninth, outDuty, becomes tvDuty and the seventh,
     * llQRCode, becomes qrCodeLayout.
     */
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
        // Registers the included toolbar binding as a child, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.toolbar);
        this.ivAvatar = ivAvatar;
        this.ivQrCode = qrCode;
        this.qrCodeLayout = llQRCode;
        this.tvName = cardUserName;
        this.tvMobile = cardMobile;
        this.tvDomainName = domainName;
        this.tvDuty = outDuty;
        this.tvEmail = cardEmail;
        this.tvAddress = address;
        this.saveCard = saveCard;
        this.shareCard = shareCard;
    }
}
