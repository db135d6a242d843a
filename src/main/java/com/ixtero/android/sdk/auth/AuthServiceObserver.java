package com.ixtero.android.sdk.auth;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.auth.constant.LoginSyncStatus;

import java.util.List;

/**
 * 认证相关的观察者
 */
@AObserve
public interface AuthServiceObserver {

    /**
     * 观察在线状态变化
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);

    /**
     * 观察同一帐号其他在线端的变化
     *
     * @param observer 观察者，参数为其他在线端列表
     * @param register 注册或者注销
     */
    void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register);

    /**
     * 观察登录后数据同步的开始和结束
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register);
}
