package com.teldadex.sdk.uikit.contact.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldadex.sdk.uikit.contactlist.core.model.ContactItem2;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;

/**
 * A row of the service selector's first list: an agent or a group of services, by its name.
 */
public class ContactSelectHolder2 extends ContactHolder<ContactItem2> {
    private TextView nameView;

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(android.R.layout.simple_list_item_1, null);
        nameView = view.findViewById(android.R.id.text1);
        return view;
    }

    @Override
    public void bindView(ContactListAdapter adapter, int position, ContactItem2 item) {
        nameView.setText(item.name);
    }
}
