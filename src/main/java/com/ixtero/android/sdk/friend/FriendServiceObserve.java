package com.ixtero.android.sdk.friend;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.friend.model.BlackListChangedNotify;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.sdk.friend.model.MuteListChangedNotify;

/**
 * 好友相关的观察者
 */
@AObserve
public interface FriendServiceObserve {

    /**
     * 观察好友列表变化
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register);

    /**
     * 观察黑名单变化
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register);

    /**
     * 观察静音列表变化
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeMuteListChangedNotify(Observer<MuteListChangedNotify> observer, boolean register);
}
