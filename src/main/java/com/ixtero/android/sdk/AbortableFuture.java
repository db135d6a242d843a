package com.ixtero.android.sdk;

/**
 * 可以中止的异步调用结果
 *
 * @param <T> 结果类型
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {

    /**
     * 中止调用
     *
     * @return 是否中止成功
     */
    boolean abort();
}
