package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Splash screen; the screen reads no view of it.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
    protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
