/*
 * Serializable record of one tracking action; every field is a string except duration. The
 * package-level factory getAction fills in the caller's page, event and refer values, a timestamp,
 * and device, app and location details read from DeviceAttr, AppAttr, UmsAgent's config and
 * MacAddressUtil, then picks a device id. CacheMgr turns it into JSON with Gson field by field, so
 * each field name becomes a JSON key, and renaming a field changes the uploaded data.
 */
package com.teldadex.tracking.statisticsutil;

import java.io.Serializable;
import java.util.UUID;

public class Action implements Serializable {
    /**
     * Returns the action name field; it shares only its name with the static getAction factory
     * below.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Every String field starts non-null, so Gson, which skips null fields by default, writes each
     * key even when it was never set. A setter given null drops that key from the JSON.
     */
    private String action = "";//	action名称
    private String page = "";//    [页面]
    private String refer = "";//    [refer]
    private String event_type = "";//    [事件类型]
    private String event_value = "";//    [事件值]
    private String algorithm = "";
    private String deviceid = "";//    设备号依次取 android id、IMEI、oaid，都为空时随机生成
    private String os_version = "";//    操作系统版本号
    private String resolution = "";//    [分辨率]
    /**
     * getAction leaves this at 0; only a setDuration call gives it a value.
     */
    private long duration = 0;//    持续时长
    /**
     * Preset to "android"; getAction does not change it.
     */
    private String platform = "android";//    平台名称
    private String city = "";//    地市
    private String country = "";//    国家
    private String region = "";//    地区（省）
    private String time = "";//    时间戳
    private String userid = "";//    [用户ID]
    private String app_version = "";//    [APP版本号]
    private String channel = "";//    [渠道]
    private String type = "";//    操作类型
    private String brand = "";//    品牌
    /**
     * Defaults to the text "{}", an empty JSON object, rather than an empty string; getAction
     * leaves it as is.
     */
    private String other_info = "{}";//    其他信息
    private String ip = "";//    IP
    private String mac = "";//    mac地址
    private String androidid = "";//    android id
    private String oaid = "";//    oaid
    private String imei = "";//    imei
    private String userAgent = "";//    userAgent
    private String ext_token = "";

    /**
     * Private so that outside code builds actions through getAction. Gson can still use this
     * no-argument constructor when cached JSON is read back into an Action.
     */
    private Action() {

    }

    /**
     * Package-private factory. Its event argument goes into event_type, while actionName, page,
     * event_value and refer fill the fields of the same names; everything else is gathered here at
     * call time.
     */
    static Action getAction(String actionName, String page, String event, String event_value, String refer) {
        Action action = new Action();
        action.setAction(actionName);
        action.setPage(page);
        action.setEvent_type(event);
        action.setEvent_value(event_value);
        action.setRefer(refer);
        // The timestamp is taken when the action is built, not when it is uploaded, so batching
        // does not shift it.
        action.setTime(UmsUtil.getDeviceTime());
        action.setUserid(AppAttr.getInstance().getUserID());
        action.setApp_version(AppAttr.getInstance().getVersion());
        // The channel, and below the context for the MAC lookup, come from UmsAgent's local
        // instance and its config, so that instance must be set up before any action is built.
        action.setChannel(UmsAgent.getInstanceLocal().getConfig().getChannelid());
        action.setCity(DeviceAttr.getInstance().getCity());
        action.setCountry(DeviceAttr.getInstance().getCountry());
        action.setRegion(DeviceAttr.getInstance().getRegion());
        action.setOs_version(DeviceAttr.getInstance().getOsversion());
        action.setResolution(DeviceAttr.getInstance().getResolution());
        action.setBrand(DeviceAttr.getInstance().getBrand());
        action.setIp(DeviceAttr.getInstance().getServerIp());
        action.setMac(MacAddressUtil.getMacFromHardware(UmsAgent.getInstanceLocal().getContext()));
        action.setAndroidid(DeviceAttr.getInstance().getAndroidId());
        action.setOaid(AppAttr.getInstance().getOaid());
        action.setImei(DeviceAttr.getInstance().getImei());
        action.setUserAgent(DeviceAttr.getInstance().getUserAgent());
        // The device id is the first non-empty of android id, IMEI and OAID, in that order; with
        // androidid "" and imei "abc", deviceid becomes "abc".
        if (action.getAndroidid() != null && !action.getAndroidid().isEmpty()) {
            action.setDeviceid(action.getAndroidid());
        } else if (action.getImei() != null && !action.getImei().isEmpty()) {
            action.setDeviceid(action.getImei());
        } else if (action.getOaid() != null && !action.getOaid().isEmpty()) {
            action.setDeviceid(action.getOaid());
        } else {
            // When all three are null or empty, a new random UUID is made on every call, so
            // successive actions from such a device carry different ids.
            action.setDeviceid(UUID.randomUUID().toString());
        }
        // Copied from AppAttr's device token, which is null until setDeviceToken is called.
        action.setExt_token(AppAttr.getInstance().getDeviceToken());
        return action;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOther_info() {
        return other_info;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_value() {
        return event_value;
    }

    public void setEvent_value(String event_value) {
        this.event_value = event_value;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getExt_token() {
        return ext_token;
    }

    public void setExt_token(String ext_token) {
        this.ext_token = ext_token;
    }
}
