package com.teldadex.sdk.uikit.search.core.config;

import com.teldadex.sdk.uikit.search.core.query.SearchConfig;

/**
 * The settings of a contact list or search: the item types of the rows it shows (for example 6,
 * staff users; the contact selector's lists give several), which its data provider reads.
 */
public class ContactAdapterConfig implements SearchConfig {

    private final int[] itemTypes;
    // the service selector: only managers are to be chosen
    private boolean onlyShowManager;

    public ContactAdapterConfig(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    public void setOnlyShowManager(boolean onlyShowManager) {
        this.onlyShowManager = onlyShowManager;
    }

    @Override
    public int getItemTypes() {
        return itemTypes[0];
    }

    public boolean shows(int itemType) {
        for (int type : itemTypes) {
            if (type == itemType) {
                return true;
            }
        }
        return false;
    }
}
