package com.teldadex.sdk.uikit.contact.core.item;

/**
 * A row of a contact list or search result.
 */
public abstract class ContactItem extends AbsContactItem {

    /**
     * The name the row shows, or null for a row without one.
     */
    public String getName() {
        return null;
    }
}
