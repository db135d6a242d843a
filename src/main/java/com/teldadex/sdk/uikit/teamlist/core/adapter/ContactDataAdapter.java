package com.teldadex.sdk.uikit.teamlist.core.adapter;

import android.content.Context;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.LetterItem;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactRowsAdapter;
import com.teldadex.sdk.uikit.teamlist.core.callback.OnDataLoadedListener;
import com.teldadex.sdk.uikit.teamlist.core.provider.ContactDataProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A list of rows grouped by a ContactGroupStrategy: after the subclass's own rows, each group of the
 * provider's rows in the strategy's order under a label row (type -1) with the group's title; the
 * rows go to the listener. The holders of this list read no adapter.
 */
public abstract class ContactDataAdapter extends ContactRowsAdapter<ContactDataList> {

    private final ContactGroupStrategy groups;
    private final ContactDataProvider provider;
    private final OnDataLoadedListener<ContactDataList> listener;

    public ContactDataAdapter(Context context, ContactGroupStrategy groups, ContactDataProvider provider,
                              OnDataLoadedListener<ContactDataList> listener) {
        super(context);
        this.groups = groups;
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    protected ContactDataList newResult() {
        return new ContactDataList();
    }

    @Override
    protected void addRows(ContactDataList result) {
        // groups of one order (the letter groups) apart, in the order of their names
        TreeMap<String, List<ContactItem>> byGroup = new TreeMap<>(Comparator.comparingInt(groups::getOrder).thenComparing(group -> group));
        for (ContactItem row : provider.provide()) {
            String group = groups.belongs(row);
            if (group != null) {
                byGroup.computeIfAbsent(group, k -> new ArrayList<>()).add(row);
            }
        }
        for (Map.Entry<String, List<ContactItem>> group : byGroup.entrySet()) {
            result.add(new LetterItem(groups.getTitle(group.getKey())));
            for (ContactItem row : group.getValue()) {
                result.add(row);
            }
        }
    }

    @Override
    protected void onLoaded(ContactDataList result) {
        listener.onDataLoaded(result);
    }
}
