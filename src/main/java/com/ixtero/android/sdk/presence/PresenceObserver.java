package com.ixtero.android.sdk.presence;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.presence.model.Presence;

import java.util.List;

/**
 * 好友信息观察者
 */
@AObserve
public interface PresenceObserver {

    /**
     *观察客服状态事件
     * @param observer 被通知者
     * @param register 注册或者注销
     */
    void observeServiceOnlinePresence(Observer<Presence> observer, boolean register);
    /**
     *观察用户状态事件
     * @param observer 被通知者
     * @param register 注册或者注销
     */
    void observePresence(Observer<Presence> observer, boolean register);
    /**
     *观察获取用户状态事件
     * @param observer 被通知者
     * @param register 注册或者注销
     */
    void observeGetPresence(Observer<List<Presence>> observer, boolean register);
}
