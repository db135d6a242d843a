package com.ixtero.android.sdk;

/**
 * 在线状态
 */
public enum StatusCode {
    /**
     * 未登录/登录失败
     */
    UNLOGIN,
    /**
     * 网络连接已断开
     */
    NET_BROKEN,
    /**
     * 正在连接服务器
     */
    CONNECTING,
    /**
     * 正在登录
     */
    LOGINING,
    /**
     * 已成功登录
     */
    LOGINED,
    /**
     * 被服务器禁止登录
     */
    FORBIDDEN,
    /**
     * 用户名或密码错误
     */
    PWD_ERROR,
    /**
     * 被其他端的登录踢掉
     */
    KICKOUT,
    /**
     * 被同时在线的其他端主动踢掉
     */
    KICK_BY_OTHER_CLIENT;

    /**
     * Status for a login response code: 200 logged in, 302 and 404 (account or password
     * rejected) PWD_ERROR, 403 FORBIDDEN; any other code, such as the 408 login timeout, leaves
     * the SDK unlogged so that it may log in again.
     */
    public static StatusCode statusOfResCode(int resCode) {
        switch (resCode) {
            case 200:
                return LOGINED;
            case 302:
            case 404:
                return PWD_ERROR;
            case 403:
                return FORBIDDEN;
            default:
                return UNLOGIN;
        }
    }

    /**
     * 是否为不再自动登录的状态（需用户重新手动登录）
     */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR || this == FORBIDDEN || this == KICKOUT || this == KICK_BY_OTHER_CLIENT;
    }

    /**
     * 是否为掉线后应重新登录的状态
     */
    public boolean shouldReLogin() {
        return this == UNLOGIN || this == NET_BROKEN;
    }
}
