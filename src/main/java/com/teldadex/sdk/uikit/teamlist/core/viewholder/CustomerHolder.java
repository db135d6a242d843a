/*
 * createView builds the row once and keeps the avatar and name views in fields, and bindView fills
 * them for each item, so createView must run before bindView. The shared contact layout's
 * description and department lines are hidden.
 */
package com.teldadex.sdk.uikit.teamlist.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.holder.ContactHolder;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;

/**
 * A team row of a ContactDataAdapter: the team's avatar and name.
 */
public class CustomerHolder extends ContactHolder<ContactDataItem> {

    private ImageView avatarView;
    private TextView nameView;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout parameters from the layout file are not
        // applied here.
        View view = inflater.inflate(R.layout.nim_contacts_item, null);
        avatarView = view.findViewById(R.id.contacts_item_head);
        nameView = view.findViewById(R.id.contacts_item_name);
        view.findViewById(R.id.contacts_item_desc).setVisibility(View.GONE);
        view.findViewById(R.id.contacts_item_departname).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void bindView(ContactListAdapter adapter, int position, ContactDataItem item) {
        // The avatar is looked up by the contact id, which ContactDataProvider sets to the team
        // id.
        new AvatarLoader().loadTeamAvatar(item.getContact().getContactId(), avatarView);
        nameView.setText(item.getContact().getDisplayName());
    }
}
