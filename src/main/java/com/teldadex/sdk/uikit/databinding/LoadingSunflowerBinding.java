package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Loading view; no view is read from it.
 */
public abstract class LoadingSunflowerBinding extends ViewDataBinding {
    protected LoadingSunflowerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
