package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Folder preview page; no view is read from it.
 */
public abstract class ActivityFolderOnlinePreviewBinding extends ViewDataBinding {
    protected ActivityFolderOnlinePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
