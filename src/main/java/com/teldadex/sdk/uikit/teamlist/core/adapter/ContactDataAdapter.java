package com.teldadex.sdk.uikit.teamlist.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.LetterItem;
import com.teldadex.sdk.uikit.contact.holder.ContactHolder;
import com.teldadex.sdk.uikit.teamlist.core.callback.OnDataLoadedListener;
import com.teldadex.sdk.uikit.teamlist.core.provider.ContactDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A list of rows grouped by a ContactGroupStrategy: load puts the subclass's own rows first, then
 * each group of the provider's rows in the strategy's order under a label row (type -1) with the
 * group's title, and tells the listener. A row is shown by the holder class registered for its type.
 */
public abstract class ContactDataAdapter extends BaseAdapter {

    private final Context context;
    private final ContactGroupStrategy groups;
    private final ContactDataProvider provider;
    private final OnDataLoadedListener<ContactDataList> listener;
    // the registered item types; a type's place here is its view type
    private final List<Integer> types = new ArrayList<>();
    private final Map<Integer, Class<? extends ContactHolder>> holders = new HashMap<>();
    private List<ContactItem> items = new ArrayList<>();
    private boolean everLoaded;

    public ContactDataAdapter(Context context, ContactGroupStrategy groups, ContactDataProvider provider,
                              OnDataLoadedListener<ContactDataList> listener) {
        this.context = context;
        this.groups = groups;
        this.provider = provider;
        this.listener = listener;
    }

    protected abstract void onPreReady();

    /**
     * The rows shown before the loaded ones, or null.
     */
    protected abstract List<ContactItem> onNonDataItems();

    protected abstract void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest);

    public void addViewHolder(int itemType, Class<? extends ContactHolder> holderClass) {
        if (!types.contains(itemType)) {
            types.add(itemType);
        }
        holders.put(itemType, holderClass);
    }

    /**
     * Reads the rows again; without reload, a list that loaded once keeps its rows.
     */
    public void load(boolean reload) {
        if (everLoaded && !reload) {
            return;
        }
        onPreReady();
        ContactDataList result = new ContactDataList();
        List<ContactItem> own = onNonDataItems();
        if (own != null) {
            for (ContactItem item : own) {
                result.add(item);
            }
        }
        TreeMap<Integer, List<ContactItem>> byOrder = new TreeMap<>();
        Map<Integer, String> titles = new HashMap<>();
        for (ContactItem row : provider.provide()) {
            String group = groups.belongs(row);
            if (group != null) {
                int order = groups.getOrder(group);
                titles.put(order, groups.getTitle(group));
                byOrder.computeIfAbsent(order, k -> new ArrayList<>()).add(row);
            }
        }
        for (Map.Entry<Integer, List<ContactItem>> group : byOrder.entrySet()) {
            result.add(new LetterItem(titles.get(group.getKey())));
            for (ContactItem row : group.getValue()) {
                result.add(row);
            }
        }
        items = result.getItems();
        notifyDataSetChanged();
        boolean loadedBefore = everLoaded;
        everLoaded = true;
        onPostLoad(loadedBefore, null, false);
        listener.onDataLoaded(result);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, types.size());
    }

    @Override
    public int getItemViewType(int position) {
        return types.indexOf(items.get(position).getItemType());
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItem item = items.get(position);
        ContactHolder holder;
        if (convertView == null) {
            try {
                holder = holders.get(item.getItemType()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create the holder of type " + item.getItemType(), e);
            }
            holder.attach(context);
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        // the holders of this list read no adapter
        holder.bindView(null, position, item);
        return convertView;
    }
}
