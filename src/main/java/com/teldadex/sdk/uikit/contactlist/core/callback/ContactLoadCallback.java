package com.teldadex.sdk.uikit.contactlist.core.callback;

/**
 * Told the rows a contact list loaded, each time it loads.
 */
public interface ContactLoadCallback<T> {

    void onDataUpdate(T data);
}
