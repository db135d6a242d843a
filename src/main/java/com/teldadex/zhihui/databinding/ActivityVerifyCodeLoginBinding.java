package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Verification code login page; no view is read from it.
 */
public abstract class ActivityVerifyCodeLoginBinding extends ViewDataBinding {
    protected ActivityVerifyCodeLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
