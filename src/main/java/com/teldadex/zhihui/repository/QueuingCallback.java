/*
 * Adapts the SDK request callback to CustomerQueueFetcher.QueueCallback, forwarding each result
 * with the string captured at construction.
 */
package com.teldadex.zhihui.repository;

import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.sdk.RequestCallbackWrapper;

class QueuingCallback extends RequestCallbackWrapper<FetchQueuingCustomersRes> {

    final CustomerQueueFetcher.QueueCallback callback;

    /**
     * Holds the type string passed to fetchQueue, which is returned as the second argument of
     * onQueueFetched.
     */
    final String account;

    QueuingCallback(CustomerQueueFetcher fetcher, CustomerQueueFetcher.QueueCallback callback, String account) {
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void onResult(int code, FetchQueuingCustomersRes result, Throwable exception) {
        // Forwards without inspecting code or exception.
        callback.onQueueFetched(result, account);
    }


    @Override
    public void onException(Throwable exception) {
        super.onException(exception);
    }

    @Override
    public void onFailed(int code) {
        super.onFailed(code);
    }
}
