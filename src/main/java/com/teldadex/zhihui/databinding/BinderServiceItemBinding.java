package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.teldadex.zhihui.bean.ServiceVO;

/**
 * Service row: the queue name and description are bound from the ServiceVO; the two buttons are
 * kept for their clicks, the other views are passed in but not kept.
 */
public abstract class BinderServiceItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout buyNow;

    @NonNull
    public final LinearLayout callService;

    @NonNull
    public final TextView mDescriptionText;

    @NonNull
    public final TextView mQueueNameText;

    @Bindable
    protected ServiceVO service;

    protected BinderServiceItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout buyNow
        , LinearLayout callService
        , TextView mDescriptionText
        , TextView mQueueNameText
        , FrameLayout time
        , ImageView windowIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyNow = buyNow;
        this.callService = callService;
        this.mDescriptionText = mDescriptionText;
        this.mQueueNameText = mQueueNameText;
    }

    public abstract void setService(@Nullable ServiceVO service);
}
