package com.teldadex.sdk.uikit.contactlist.core.model;

import android.content.Context;

import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.LetterItem;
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
 * A list of contact rows: after the subclass's own rows, the provider's rows of the config's types
 * sorted by the pinyin of their names, each initial under a letter row (type -1, "#" for names not
 * starting with a letter); the rows go to the callback.
 */
public abstract class ContactListAdapter extends ContactRowsAdapter<ContactLoadResult> {

    private final ContactDataProvider provider;
    private final ContactAdapterConfig config;
    private final ContactLoadCallback<ContactLoadResult> callback;

    public ContactListAdapter(Context context, ContactDataProvider provider, ContactAdapterConfig config,
                              ContactLoadCallback<ContactLoadResult> callback) {
        super(context);
        this.provider = provider;
        this.config = config;
        this.callback = callback;
    }

    @Override
    protected ContactLoadResult newResult() {
        return new ContactLoadResult();
    }

    @Override
    protected void addRows(ContactLoadResult result) {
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
    }

    @Override
    protected void onLoaded(ContactLoadResult result) {
        callback.onDataUpdate(result);
    }

    @Override
    protected ContactListAdapter holdersAdapter() {
        return this;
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
}
