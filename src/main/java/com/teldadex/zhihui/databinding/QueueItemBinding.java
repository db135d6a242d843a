package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Row of the service queue list; no view is read from it.
 */
public abstract class QueueItemBinding extends ViewDataBinding {
    protected QueueItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
