package com.teldadex.sdk.uikit.common.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.util.List;

/**
 * BaseQuickAdapter with a layout and a RecyclerViewHolder per view type; the type of a row comes
 * from getViewType. getItemKey names a row for stable ids, so a changed list keeps rows that stay.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<RecyclerViewHolder<T, K>> holders = new SparseArray<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, 0, data);
        setHasStableIds(true);
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    @SuppressWarnings("unchecked")
    protected void addItemType(int viewType, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(viewType, layoutResId);
        try {
            holders.put(viewType, holderClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + holderClass.getName(), e);
        }
    }

    /**
     * A data row's id is its key's hash; the header, footer and empty rows get ids of their own.
     */
    @Override
    public long getItemId(int position) {
        T item = getItem(position - getHeaderLayoutCount());
        return item != null ? getItemKey(item).hashCode() : Long.MIN_VALUE + getItemViewType(position);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    @Override
    protected void convert(K helper, T item, int position, boolean isScrolling) {
        RecyclerViewHolder<T, K> holder = holders.get(helper.getItemViewType());
        if (holder != null) {
            holder.convert(helper, item, position, isScrolling);
        }
    }
}
