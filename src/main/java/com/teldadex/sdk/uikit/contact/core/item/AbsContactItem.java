package com.teldadex.sdk.uikit.contact.core.item;

/**
 * A row of a contact or team list, as the list adapters see it.
 */
public abstract class AbsContactItem {

    /**
     * The row's type, which picks the holder that shows it (-1 an index letter).
     */
    public abstract int getItemType();
}
