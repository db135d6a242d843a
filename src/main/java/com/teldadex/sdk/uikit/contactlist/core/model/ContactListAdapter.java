package com.teldadex.sdk.uikit.contactlist.core.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.LetterItem;
import com.teldadex.sdk.uikit.contact.holder.ContactHolder;
import com.teldadex.sdk.uikit.contactlist.core.callback.ContactLoadCallback;
import com.teldadex.sdk.uikit.pinyin.PinyinHelper;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;
import com.teldadex.sdk.uikit.search.core.task.ContactDataProvider;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of contact rows. load puts the subclass's own rows first, then the provider's rows of the
 * config's types sorted by the pinyin of their names, each initial under a letter row (type -1,
 * "#" for names not starting with a letter), and hands the rows to the callback. A row is shown by
 * the holder class registered for its type.
 */
public abstract class ContactListAdapter extends BaseAdapter {

    private final Context context;
    private final ContactDataProvider provider;
    private final ContactAdapterConfig config;
    private final ContactLoadCallback<ContactLoadResult> callback;
    // the registered item types; a type's place here is its view type
    private final List<Integer> types = new ArrayList<>();
    private final Map<Integer, Class<? extends ContactHolder>> holders = new HashMap<>();
    private List<ContactItem> items = new ArrayList<>();
    private boolean everLoaded;

    public ContactListAdapter(Context context, ContactDataProvider provider, ContactAdapterConfig config,
                              ContactLoadCallback<ContactLoadResult> callback) {
        this.context = context;
        this.provider = provider;
        this.config = config;
        this.callback = callback;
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
        ContactLoadResult result = new ContactLoadResult();
        List<ContactItem> own = onNonDataItems();
        if (own != null) {
            for (ContactItem item : own) {
                result.add(item);
            }
        }
        List<ContactItem> rows = new ArrayList<>(provider.provide(new TextQuery(""), config));
        Map<ContactItem, String> keys = new HashMap<>();
        for (ContactItem row : rows) {
            keys.put(row, sortKey(row));
        }
        Collections.sort(rows, (a, b) -> keys.get(a).compareTo(keys.get(b)));
        String letter = null;
        for (ContactItem row : rows) {
            String key = keys.get(row);
            String initial = key.startsWith("~") ? "#" : key.substring(0, 1);
            if (!initial.equals(letter)) {
                letter = initial;
                result.add(new LetterItem(letter));
            }
            result.add(row);
        }
        items = result.getItems();
        notifyDataSetChanged();
        boolean loadedBefore = everLoaded;
        everLoaded = true;
        onPostLoad(loadedBefore, null, false);
        callback.onDataUpdate(result);
    }

    /**
     * The name's pinyin in capitals; "~" first for a name not starting with a letter, which sorts
     * it after Z.
     */
    private static String sortKey(ContactItem item) {
        Contact contact = item instanceof ContactDataItem ? ((ContactDataItem) item).getContact() : null;
        List<String> pinyin = PinyinHelper.getPinyinList(contact != null ? contact.getDisplayName() : null);
        String key = pinyin == null ? "" : String.join("", pinyin).toUpperCase();
        return !key.isEmpty() && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? key : "~" + key;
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
        holder.bindView(this, position, item);
        return convertView;
    }
}
