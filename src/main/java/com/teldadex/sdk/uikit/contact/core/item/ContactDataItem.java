package com.teldadex.sdk.uikit.contact.core.item;

import com.teldadex.sdk.uikit.api.model.contact.Contact;

/**
 * A row showing one contact; its type is the contact's type.
 */
public class ContactDataItem extends ContactItem {

    private final Contact contact;
    // the row's type when it is not the contact's type (-2: the contact's)
    private final int itemType;

    /**
     * The searched text the row highlights, or null.
     */
    public String key;

    public ContactDataItem(Contact contact) {
        this(contact, -2);
    }

    public ContactDataItem(Contact contact, int itemType) {
        this.contact = contact;
        this.itemType = itemType;
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public int getItemType() {
        return itemType != -2 ? itemType : contact.getContactType();
    }

    @Override
    public String getName() {
        return contact.getDisplayName();
    }
}
