package com.teldadex.sdk.uikit.contact.core.item;

import com.teldadex.sdk.uikit.api.model.contact.Contact;

/**
 * A row showing one contact.
 */
public class ContactDataItem extends ContactItem {

    private final Contact contact;

    public ContactDataItem(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }
}
