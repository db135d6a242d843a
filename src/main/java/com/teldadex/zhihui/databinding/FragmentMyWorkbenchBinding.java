/*
 * Holds the workbench fragment's views: the included tab layout's binding and the no-scroll pager
 * under it. The constructor stores both and registers the tab layout binding as a child.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.teldadex.zhihui.common.ui.viewpager.NoScrollViewPager;

/**
 * Customer service workbench: the session/queue tab bar and the pager below it.
 */
public abstract class FragmentMyWorkbenchBinding extends ViewDataBinding {
    @NonNull
    public final ItemTablayoutBinding tablayout;

    @NonNull
    public final NoScrollViewPager viewPager;

    protected FragmentMyWorkbenchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ItemTablayoutBinding tablayout
        , NoScrollViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tablayout = tablayout;
        setContainedBinding(this.tablayout);
        // The pager is only stored; it has no binding of its own.
        this.viewPager = viewPager;
    }
}
