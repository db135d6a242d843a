/*
 * Adapts system-message rows from the shared list adapter and, after the parent class supplies the
 * row view, attaches the operation listener to the row's view holder so that rows reused while
 * scrolling report actions to the listener given at construction.
 */
package com.teldadex.zhihui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.teldadex.sdk.uikit.util.adapter.DataListAdapter;
import com.teldadex.sdk.uikit.util.adapter.ViewHolderFactory;
import com.teldadex.zhihui.viewholder.SystemMessageViewHolder;

import java.util.List;

/**
 * desc : 系统消息列表适配器
 */

public class BinderListAdapter extends DataListAdapter {

    /**
     * May be null, in which case getView leaves each holder's listener as it is.
     */
    private SystemMessageViewHolder.OperationListener binderListener;

    public BinderListAdapter(Context context,
                             List<?> objectResources,
                             ViewHolderFactory itemBinder,
                             SystemMessageViewHolder.OperationListener binderListener) {
        super(context, objectResources, itemBinder);
        this.binderListener = binderListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent class inflates or reuses the row and stores its holder as the view tag; the
        // cast below assumes the factory produces SystemMessageViewHolder instances.
        convertView = super.getView(position, convertView, parent);
        // The listener is set on every call, not only on inflation, because a reused view keeps a
        // holder whose listener was set for an earlier position.
        if (binderListener != null) {
            // 每次从 convertView 中取 ViewHolder，包括回收的 convertView
            SystemMessageViewHolder holder = (SystemMessageViewHolder) convertView.getTag();
            // 更新 holder 的 Listener
            holder.setListener(binderListener);
        }
        return convertView;
    }
}
