package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Default password hint dialog; no view is read from it.
 */
public abstract class DialogDefaultPswHintBinding extends ViewDataBinding {
    protected DialogDefaultPswHintBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
