package com.teldadex.sdk.uikit.contact.core.item;

/**
 * A row of a contact list or search result.
 */
public abstract class ContactItem {

    /**
     * The row's type, which picks the holder that shows it (-1 an index letter).
     */
    public abstract int getItemType();
}
