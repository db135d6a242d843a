package com.ixtero.android.sdk;

/**
 * SDK 启动回调，见 {@link SDKOptions#sdkCallback}
 */
public interface IUcSTARSDKCallback {

    /**
     * SDK 在主进程内初始化完成（分发器已启动，后台服务和插件尚未启动）
     */
    void onInit();
}
