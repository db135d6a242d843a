/*
 * Static title row: createView inflates a fixed layout and bindView writes nothing, so every title
 * row looks the same.
 */
package com.teldadex.sdk.uikit.contact.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;

/**
 * Title
 */
public class TitleHolder extends ContactHolder<ContactDataItem> {

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.nim_contacts_title_item, null);
    }

    /**
     * No data is bound; the item and position are ignored.
     */
    @Override
    public void bindView(ContactListAdapter adapter, int position, ContactDataItem item) {

    }
}
