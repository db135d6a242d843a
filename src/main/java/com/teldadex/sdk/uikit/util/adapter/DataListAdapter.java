package com.teldadex.sdk.uikit.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items: each new row gets a holder from the factory, and a reused
 * row keeps its holder, which binds the row's item.
 */
public class DataListAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<T> data;
    private final ViewHolderFactory factory;

    public DataListAdapter(Context context, List<T> data, ViewHolderFactory factory) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.factory = factory;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = factory.create().inflate(inflater, parent);
        }
        ((ItemViewHolder) view.getTag()).bindItem(getItem(position), position, getCount());
        return view;
    }
}
