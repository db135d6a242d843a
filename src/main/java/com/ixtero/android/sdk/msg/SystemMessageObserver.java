package com.ixtero.android.sdk.msg;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;

/**
 * 系统通知的观察者
 */
@AObserve
public interface SystemMessageObserver {

    /**
     * 观察系统通知未读数的变化
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeUnreadCountChange(Observer<Integer> observer, boolean register);
}
