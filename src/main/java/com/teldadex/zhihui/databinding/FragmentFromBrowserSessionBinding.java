package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Browser sessions tab; no view is read from it.
 */
public abstract class FragmentFromBrowserSessionBinding extends ViewDataBinding {
    protected FragmentFromBrowserSessionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
