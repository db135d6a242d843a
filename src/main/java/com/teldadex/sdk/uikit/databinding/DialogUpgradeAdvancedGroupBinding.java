package com.teldadex.sdk.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Dialog offering the group upgrade; no view is read from it.
 */
public abstract class DialogUpgradeAdvancedGroupBinding extends ViewDataBinding {
    protected DialogUpgradeAdvancedGroupBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
