package com.ixtero.android.sdk.settings;

import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.settings.model.IxteRoApp;

import java.util.List;
import java.util.Map;

/**
 * Settings kept on the server and shared across a user's devices. Every write and fetch returns an
 * InvocationFuture, so callers learn the outcome from the future, not from the call itself.
 * isMultiportPushOpen is the only member that returns a plain value instead of a future.
 */
public interface SettingsService {

    /**
     * 通用配置设置（将配置自定义key-value信息保存在云端，具有多端漫游性）
     * @param keyType key 对应的类型(可空，如果有值，请填:custom)
     * @param key     自定义key (不可空)
     * @param value   自定义value (不可空)
     * @param isPush  是否推送通知（如果设置为true，则会话其它设备登录端都会收到同步推送通知）
     * @return void
     */
    InvocationFuture<Void> setConfigures(String keyType, String key, String value, boolean isPush);

    /**
     * 获取通用配置
     * @param keys              自定义key列表
     */
    InvocationFuture<Map<String, String>> fetchConfigure(List<String> keys);

    /**
     * 同步获取通用配置
     * @param keys              自定义key列表
     */
    InvocationFuture<Map<String, String>> fetchConfigureSync(List<String> keys);

    /**
     * 设置会话是否在置顶列表中（置顶集合）
     * @param account     会话account
     * @param sessionType 会话账号类型
     * @param isSticky    设置结果
     * @return void
     */
    InvocationFuture<Void> setSessionSticky(String account, SessionTypeEnum sessionType, boolean isSticky);

    /**
     * 是否消息提醒打扰（免打扰集合）
     * @param account     单聊帐号／群号
     * @param sessionType 会话账号类型
     * @param isDnd       设置结果
     * @return void
     */
    InvocationFuture<Void> setSessionDnd(String account, SessionTypeEnum sessionType, boolean isDnd);

    /**
     * 获取多端推送配置
     * @return 开关配置
     */
    boolean isMultiportPushOpen();

    /**
     * 修改多端推送配置
     * @param open 开关配置
     * @return void
     */
    InvocationFuture<Void> updateMultiportPushConfig(boolean open);

    /**
     * 从服务器获取APP列表
     * @return APP列表
     */
    InvocationFuture<List<IxteRoApp>> fetchAppList();

}
