/*
 * Holds the toolbar binding and the two server text views of this screen, set once by a subclass
 * in constructor order.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Shows the server host and address in use.
 */
public abstract class ActivityShowServiceAddressBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarNormalBinding titleBar;

    @NonNull
    public final TextView tvServerHost;

    @NonNull
    public final TextView tvServerAddress;

    protected ActivityShowServiceAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ToolbarNormalBinding titleBar
        , TextView tvServerHost
        , TextView tvServerAddress
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        // Contained binding, so rebind requests from the title bar pass through this one; it comes
        // after the field is set.
        setContainedBinding(this.titleBar);
        this.tvServerHost = tvServerHost;
        this.tvServerAddress = tvServerAddress;
    }
}
