package com.ixtero.android.sdk;

import com.ixtero.android.sdk.msg.MessageNotifierCustomization;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;

/**
 * SDK 启动配置，传给 {@link UcSTARSDKClient#init}
 */
public class SDKOptions {

    /**
     * 未设置配置时使用的默认配置
     */
    public static final SDKOptions DEFAULT = new SDKOptions();

    /**
     * 应用 App Key，为空时读取 manifest 中的 com.qqtech.ixtero.appKey
     */
    public String appKey;

    /**
     * 客户端类型（1、2: 手机，4: 电脑，16: Web）
     */
    public long clientType = 1;

    /**
     * 设备类型
     */
    public int deviceType;

    /**
     * 协议版本号，登录时写入 LoginInfo
     */
    public String version;

    /**
     * SDK 外部存储根目录，为空则使用默认目录
     */
    public String sdkStorageRootPath;

    /**
     * 是否输出调试日志
     */
    public boolean logFlag;

    /**
     * 是否开启会话已读回执
     */
    public boolean sessionReadAck;

    /**
     * 状态栏通知配置，为空则不显示通知
     */
    public StatusBarNotificationConfig statusBarNotificationConfig;

    /**
     * 通知栏显示的用户信息和头像提供者
     */
    public UserInfoProvider userInfoProvider;

    /**
     * 通知栏文案定制
     */
    public MessageNotifierCustomization messageNotifierCustomization;

    /**
     * SDK 初始化回调
     */
    public IUcSTARSDKCallback sdkCallback;
}
