package com.teldadex.sdk.uikit.common.ui.recyclerview.holder;

/**
 * Binder of one view type of a BaseMultiItemQuickAdapter, made through its no-argument
 * constructor. Types that bind everything in the adapter itself use this class as it is.
 */
public class RecyclerViewHolder<T, K extends BaseViewHolder> {

    public void convert(K holder, T data, int position, boolean isScrolling) {
    }
}
