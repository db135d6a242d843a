package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * DING message pop-up; no view is read from it.
 */
public abstract class MsgDingPopBinding extends ViewDataBinding {
    protected MsgDingPopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
