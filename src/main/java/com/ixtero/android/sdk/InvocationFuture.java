package com.ixtero.android.sdk;

/**
 * 异步调用的结果，通过设置的回调获得
 *
 * @param <T> 结果类型
 */
public interface InvocationFuture<T> {

    /**
     * 设置结果回调
     *
     * @param callback 回调
     */
    void setCallback(RequestCallback<T> callback);
}
