/*
 * Holds the module's settings with defaults and setters that return this for chaining. UmsAgent
 * keeps the instance passed to startWithConfig, and other classes read it through getConfig. The
 * URL setters make sure a prefix ends in "/". The URL and session-timeout setters ignore invalid
 * input with a warning and keep the previous value.
 */
package com.teldadex.tracking.statisticsutil;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

/**
 * 统计配置
 */
public class UmsConfig implements Serializable {

    public String libversion = "0.0.1";// 版本号
    public boolean uploadLocation = false;// 是否支持上传坐标
    public boolean debugEnable = false;// 是否开启调试模式
    public LogLevel logLevel;
    /**
     * In milliseconds; SessionMgr starts a new session once the idle time exceeds this.
     */
    public long sessionOvertime = 30000; // SessionID过期时间
    public String getIpUrlPrefix;
    public String urlPrefix; // url前缀
    public String appkey; // appkey
    public String channelid; // 渠道名称
    /**
     * Three upload choices, with the interval policy as the default.
     */
    public SendPolicy sendPolicy = SendPolicy.POST_INTERVAL;

    public enum SendPolicy {
        POST_ONSTART,
        POST_NOW,
        POST_INTERVAL,
    }

    public enum LogLevel {
        Info,
        Debug,
        Warn,
        Error,
        Verbose
    }

    /**
     * 校验配置是否合格
     *
     * @return
     */
    boolean checkValidity() {
        // appkey can not be null
        if (TextUtils.isEmpty(appkey)) {
            // Only the appkey is checked; null or empty fails and everything else passes.
            Log.e("UMSAgent", "param error, appkey can not be null");
            return false;
        }
        return true;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getGetIpUrlPrefix() {
        return getIpUrlPrefix;
    }

    String getLibversion() {
        return libversion;
    }

    LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * 获取上传策略
     *
     * @return
     */
    public SendPolicy getSendPolicy() {
        return sendPolicy;
    }

    long getSessionOvertime() {
        return sessionOvertime;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public boolean isUploadLocation() {
        return uploadLocation;
    }

    public UmsConfig setAppkey(String key) {
        this.appkey = key;
        return this;
    }

    public UmsConfig setChannelid(String channelName) {
        this.channelid = channelName;
        return this;
    }

    /**
     * 设置debug模式
     *
     * @param enable
     * @return UmsConfig
     */
    public UmsConfig setDebugEnable(boolean enable, LogLevel logLevel) {
        this.debugEnable = enable;
        // The level filters UmsLog output only while enable is true; a null level lets every level
        // through.
        this.logLevel = logLevel;
        return this;
    }

    /**
     * 设置获取IP服务
     *
     * @param ipUrlPreFix
     * @return UmsConfig
     */
    public UmsConfig setGetIpUrlPrefix(String ipUrlPreFix) {
        // Null or empty input keeps the previous value.
        if (TextUtils.isEmpty(ipUrlPreFix)) {
            UmsLog.w("UMSAgent", UmsConfig.class, "urlPrefix can not be null");
            return this;
        }
        // A prefix without a trailing slash gets one: "abc" is stored as "abc/".
        if (ipUrlPreFix.endsWith("/")) {
            this.getIpUrlPrefix = ipUrlPreFix;
        } else {
            this.getIpUrlPrefix = ipUrlPreFix + "/";
        }
        return this;
    }

    public UmsConfig setSendPolicy(SendPolicy sendPolicy) {
        this.sendPolicy = sendPolicy;
        return this;
    }

    public UmsConfig setSessionOverTime(long milliSeconds) {
        // Zero or negative values keep the previous timeout, 30,000 ms by default.
        if (milliSeconds <= 0) {
            UmsLog.w("UMSAgent", UmsConfig.class, "session overtime can not less than 0");
        } else {
            this.sessionOvertime = milliSeconds;
        }
        return this;
    }

    public UmsConfig setUploadLocation(boolean uploadLocation) {
        this.uploadLocation = uploadLocation;
        return this;
    }

    public UmsConfig setUrlPrefix(String urlPrefix) {
        if (TextUtils.isEmpty(urlPrefix)) {
            UmsLog.w("UMSAgent", UmsConfig.class, "urlPrefix can not be null");
            return this;
        }
        // Same rule as the IP prefix: the stored value always ends in "/".
        if (urlPrefix.endsWith("/")) {
            this.urlPrefix = urlPrefix;
        } else {
            this.urlPrefix = urlPrefix + "/";
        }
        return this;
    }
}
