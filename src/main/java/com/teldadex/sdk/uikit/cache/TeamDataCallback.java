package com.teldadex.sdk.uikit.cache;

/**
 * The outcome of a TeamDataCache fetch: success, and the result (null on failure).
 */
public interface TeamDataCallback<T> {
    void onResult(boolean success, T result);
}
