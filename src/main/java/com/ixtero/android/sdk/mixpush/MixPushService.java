package com.ixtero.android.sdk.mixpush;

import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.settings.model.NoDisturbConfig;

/**
 * 推送服务
 */
public interface MixPushService {

    /**
     * 获取推送免打扰配置
     */
    NoDisturbConfig getPushNoDisturbConfig();

    /**
     * 是否有有效的推送免打扰配置
     */
    boolean isPushNoDisturbConfigExist();

    /**
     * 设置推送免打扰，须已登录
     *
     * @param open      是否开启
     * @param startTime 开始时间，格式 "HH:mm"
     * @param stopTime  结束时间，格式 "HH:mm"
     */
    InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime);

    /**
     * 推送是否开启
     */
    boolean isEnable();

    /**
     * 开启或关闭推送
     *
     * @param enable 是否开启
     */
    InvocationFuture<Void> enable(boolean enable);
}
