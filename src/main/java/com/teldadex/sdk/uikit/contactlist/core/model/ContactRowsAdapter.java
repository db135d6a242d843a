package com.teldadex.sdk.uikit.contactlist.core.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.holder.ContactHolder;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of contact rows, each shown by the holder class registered for its type. load puts the
 * subclass's own rows first, then the loaded ones (addRows), and hands them on (onLoaded).
 */
public abstract class ContactRowsAdapter<R extends ContactLoadResult> extends BaseAdapter {

    private final Context context;
    // the registered item types; a type's place here is its view type
    private final List<Integer> types = new ArrayList<>();
    private final Map<Integer, Class<? extends ContactHolder>> holders = new HashMap<>();
    private List<ContactItem> items = new ArrayList<>();
    private boolean everLoaded;

    protected ContactRowsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The rows shown before the loaded ones, or null.
     */
    protected abstract List<ContactItem> onNonDataItems();

    protected abstract void onPreReady();

    /**
     * everLoaded: whether the list had loaded before this load.
     */
    protected abstract void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest);

    protected abstract R newResult();

    /** Adds the loaded rows, after the subclass's own. */
    protected abstract void addRows(R result);

    protected abstract void onLoaded(R result);

    /** The adapter the holders are given; null for holders that read none. */
    protected ContactListAdapter holdersAdapter() {
        return null;
    }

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
        R result = newResult();
        List<ContactItem> own = onNonDataItems();
        if (own != null) {
            for (ContactItem item : own) {
                result.add(item);
            }
        }
        addRows(result);
        items = result.getItems();
        notifyDataSetChanged();
        boolean loadedBefore = everLoaded;
        everLoaded = true;
        onPostLoad(loadedBefore, null, false);
        onLoaded(result);
    }

    /**
     * Empties the list until it loads again.
     */
    public void clearItem() {
        items = new ArrayList<>();
        notifyDataSetChanged();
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
        holder.bindView(holdersAdapter(), position, item);
        return convertView;
    }
}
