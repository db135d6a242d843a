package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Customer sessions tab; no view is read from it.
 */
public abstract class FragmentFromCustomerSessionBinding extends ViewDataBinding {
    protected FragmentFromCustomerSessionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
