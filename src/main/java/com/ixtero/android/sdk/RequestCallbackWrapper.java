package com.ixtero.android.sdk;

/**
 * Folds the three outcomes of {@link RequestCallback} into one onResult call: success gives code
 * 200, failure its code, and an exception code 1000 (the code InvocationTx.withExc sets).
 *
 * @param <T> 成功时的结果类型
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    /**
     * 调用结果
     *
     * @param code      结果码
     * @param result    成功时的结果，否则为null
     * @param exception 异常时的异常，否则为null
     */
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(200, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
