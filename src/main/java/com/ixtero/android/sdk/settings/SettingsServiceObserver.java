package com.ixtero.android.sdk.settings;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.configure.SessionConfig;

import java.util.List;
import java.util.Map;

/**
 * 系统一般设置监听
 *
 */
@AObserve
public interface SettingsServiceObserver {

    /**
     * 通用配置变化通知
     * @param target   自定义key-value信息
     * @param register 是否接受变化
     */
    void observeConfigNotify(Observer<Map<String, Map<String, String>>> target, boolean register);

    /**
     * 会话配置变化通知
     * @param target   置顶和免打扰列表
     * @param register 是否接受变化
     */
    void observeSessionConfigNotify(Observer<List<SessionConfig>> target, boolean register);

    /**
     * 多端推送配置变化通知
     * @param target   多端推送配置
     * @param register 是否接受变化
     */
    void observeMultiportPushConfigNotify(Observer<Boolean> target, boolean register);

}
