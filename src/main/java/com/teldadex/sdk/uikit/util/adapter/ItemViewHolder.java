package com.teldadex.sdk.uikit.util.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of one list row: inflates its layout once, keeps itself as the view's tag, and binds an
 * item together with its place in the list.
 */
public abstract class ItemViewHolder {

    protected View view;
    private int position;
    private int count;

    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(getLayoutResId(), parent, false);
        view.setTag(this);
        findViews();
        return view;
    }

    public void bindItem(Object item, int position, int count) {
        this.position = position;
        this.count = count;
        bind(item);
    }

    protected boolean isFirstItem() {
        return position == 0;
    }

    protected boolean isLastItem() {
        return position == count - 1;
    }

    protected abstract int getLayoutResId();

    protected abstract void findViews();

    protected abstract void bind(Object data);
}
