package com.ixtero.android.sdk.auth;

import java.io.Serializable;

/**
 * 同一帐号在其他端的在线客户端
 */
public interface OnlineClient extends Serializable {

    /**
     * 客户端类型（1、2: 手机，4: 电脑，16: Web）
     */
    int getClientType();

    /**
     * 客户端操作系统
     */
    String getOs();

    /**
     * 登录时间
     */
    long getLoginTime();

    /**
     * 客户端 IP
     */
    String getClientIp();
}
