package com.teldadex.sdk.uikit.contact.core.item;

import com.teldadex.sdk.uikit.api.model.contact.Contact;

/**
 * A row showing one contact; its type is the contact's type.
 */
public class ContactDataItem extends ContactItem {

    private final Contact contact;

    /**
     * The searched text the row highlights, or null.
     */
    public String key;

    public ContactDataItem(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public int getItemType() {
        return contact.getContactType();
    }
}
