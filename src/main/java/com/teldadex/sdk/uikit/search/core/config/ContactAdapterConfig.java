package com.teldadex.sdk.uikit.search.core.config;

import com.teldadex.sdk.uikit.search.core.query.SearchConfig;

/**
 * The search settings of a contact list: the most rows it shows.
 */
public class ContactAdapterConfig implements SearchConfig {

    private final int limit;

    public ContactAdapterConfig(int limit) {
        this.limit = limit;
    }

    @Override
    public int getLimit() {
        return limit;
    }
}
