package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Row of the work status list; no view is read from it.
 */
public abstract class BinderWorkStatusBinding extends ViewDataBinding {
    protected BinderWorkStatusBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
