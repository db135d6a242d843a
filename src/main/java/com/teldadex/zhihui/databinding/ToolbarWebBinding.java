/*
 * Binds the web page's title bar by looking up the back, close and title views under a given root.
 * The private constructor makes bind the only way to build one.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.teldadex.zhihui.R;

/**
 * Title bar of the general web page (a plain layout, bound where it is included): back, close and title.
 */
public final class ToolbarWebBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final TextView closeView;

    @NonNull
    public final TextView titleView;

    private ToolbarWebBinding(LinearLayout rootView, ImageView backView, TextView closeView, TextView titleView) {
        this.rootView = rootView;
        this.backView = backView;
        this.closeView = closeView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // This is the same LinearLayout that bind received, returned as it is.
        return rootView;
    }

    @NonNull
    public static ToolbarWebBinding bind(@NonNull View rootView) {
        // The cast requires the root to be a LinearLayout, otherwise it throws ClassCastException;
        // each child is found by id anywhere under that root.
        return new ToolbarWebBinding((LinearLayout) rootView, rootView.findViewById(R.id.back_view),
                rootView.findViewById(R.id.close_view), rootView.findViewById(R.id.title_view));
    }
}
