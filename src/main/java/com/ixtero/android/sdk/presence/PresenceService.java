package com.ixtero.android.sdk.presence;

import com.ixtero.android.sdk.InvocationFuture;

import java.util.List;

/**
 * 用户在线状态服务，结果经 {@link PresenceObserver} 送达
 */
public interface PresenceService {

    /**
     * 获取用户的在线状态
     *
     * @param accounts 帐号列表
     */
    InvocationFuture<Void> getPresences(List<String> accounts);

    /**
     * 订阅用户的在线状态
     *
     * @param accounts 帐号列表
     */
    InvocationFuture<Void> subscribePresences(List<String> accounts);
}
