package com.ixtero.android.sdk;

/**
 * 异步调用结果回调
 *
 * @param <T> 成功时的结果类型
 */
public interface RequestCallback<T> {

    /**
     * 调用成功
     *
     * @param param 结果
     */
    void onSuccess(T param);

    /**
     * 调用失败
     *
     * @param code 错误码
     */
    void onFailed(int code);

    /**
     * 调用过程中出现异常
     *
     * @param exception 异常
     */
    void onException(Throwable exception);
}
