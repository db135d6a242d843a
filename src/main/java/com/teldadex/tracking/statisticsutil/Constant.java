/*
 * Package-level constants for the tracking library: version text, log tag, platform name and salt
 * file name.
 */
package com.teldadex.tracking.statisticsutil;

public class Constant {
    static final String LIB_VERSION = "0.0.1";// 当前版本
    static final String LOG_TAG = "UMSAgent";// 日志tag
    static final String PLATFORM = "Android";// 当前平台
    static final String SALT_FILE_NAME = "CobubSalt";
}
