package com.teldadex.sdk.uikit.contactlist.core.model;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;

/**
 * A row of the service selector's first list: an agent (type 10, its account) or a group of
 * services (its id), shown by ContactSelectHolder2.
 */
public class ContactItem2 extends ContactItem {
    public int type;
    public String id;
    public String account;
    public String name;

    @Override
    public int getItemType() {
        return 10;
    }

    @Override
    public String getName() {
        return name;
    }
}
