package com.ixtero.android.sdk;

import android.content.Context;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.auth.LoginInfo;

/**
 * SDK 入口
 */
public final class UcSTARSDKClient {

    private UcSTARSDKClient() {
    }

    /**
     * 初始化 SDK，须在 Application#onCreate 中、在所有进程内调用
     *
     * @param context   上下文
     * @param loginInfo 上次登录的信息，用于自动登录，可为空
     * @param options   配置，可为空（使用 {@link SDKOptions#DEFAULT}）
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        SDKGlobal.sdkStart(context, loginInfo, options);
    }

    /**
     * 获取服务接口
     *
     * @param clazz 服务接口类，如 AuthService.class
     * @return 服务接口的实现
     */
    public static <T> T getService(Class<T> clazz) {
        return SDKGlobal.getService(clazz);
    }
}
