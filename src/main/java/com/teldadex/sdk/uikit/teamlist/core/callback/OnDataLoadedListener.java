package com.teldadex.sdk.uikit.teamlist.core.callback;

/**
 * Told the rows a ContactDataAdapter loaded, each time it loads.
 */
public interface OnDataLoadedListener<T> {

    void onDataLoaded(T data);
}
