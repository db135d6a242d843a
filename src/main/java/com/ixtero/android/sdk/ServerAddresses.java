package com.ixtero.android.sdk;

/**
 * 私有化服务器地址配置
 */
public class ServerAddresses {
}
