package com.teldadex.sdk.uikit.search.core.query;

/**
 * What a contact list or search shows.
 */
public interface SearchConfig {

    /**
     * The item types of the rows to show, as the list's owner gives them to its ContactAdapterConfig.
     */
    int getItemTypes();
}
