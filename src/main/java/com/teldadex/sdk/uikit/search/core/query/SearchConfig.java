package com.teldadex.sdk.uikit.search.core.query;

/**
 * How a contact search runs.
 */
public interface SearchConfig {

    /**
     * The most results a search returns.
     */
    int getLimit();
}
