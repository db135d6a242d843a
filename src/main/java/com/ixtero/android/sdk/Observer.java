package com.ixtero.android.sdk;

/**
 * 观察者，接收所注册事件的通知
 *
 * @param <T> 事件类型
 */
public interface Observer<T> {

    /**
     * 事件通知
     *
     * @param t 事件
     */
    void onEvent(T t);
}
