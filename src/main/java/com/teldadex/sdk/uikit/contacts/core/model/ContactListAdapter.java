/*
 * Shows a flat list of ServiceItem rows, one line of text each, using the platform's simple
 * one-line list layout. Callers replace the whole list through setItems, which copies it and asks
 * the list view to redraw.
 */
package com.teldadex.sdk.uikit.contacts.core.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The service selector's rows: a service by its title, an agent by its name.
 */
public class ContactListAdapter extends BaseAdapter {
    private final Context context;
    private List<ServiceItem> items;

    public ContactListAdapter(Context context, List<ServiceItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ServiceItem> items) {
        // Because of the copy, later changes to the caller's list do not show until setItems is
        // called again. A null argument throws from the copy.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ServiceItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, since every row here comes from the same layout and
        // only its text changes.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        // The row shows its title, or its name when the title is null.
        ServiceItem item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.title != null ? item.title : item.name);
        return view;
    }
}
