/*
 * Carries one application record of either kind, a request for an app to join the station or an
 * app order. Money, duration, user count and status codes are ints, while times and ids are
 * strings. Every accessor passes values through unchanged, without validation.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class ApplyOrderModel implements Serializable {

    /**
     * A fixed serial version id lets instances serialized before a field is added or removed still
     * be read back, as long as this value stays the same.
     */
    private static final long serialVersionUID = -6209363742484959189L;

    /**
     * An int in fen tops out near 21.47 million yuan; for example, 1999 stands for 19.99 yuan, so
     * divide by 100 before display.
     */
    private int amount; //金额,单位分
    private String applicationName; //申请入站的应用名称
    private String applicationUri; //申请入站的应用URI
    private int applyStatus;// "1" //申请状态，1申请中2审核通过3审核未通过4服务中5结束服务6入站失败  》》 int类型
    private int applyType;// "1" //申请类型，1入站申请2应用下单 》》 int类型
    private int days; //开通时长
    private String icon; //进驻图标
    /**
     * Kept as a string, so this class does no date parsing or format check.
     */
    private String subTime; //提交申请时间
    private String subUser;//提交申请用户id
    private String subUserName;//提交人
    private String uri;//入站编号
    private int userNumber;//用户数量
    private int userType;//用户类型

    /**
     * Returns fen as stored; no conversion to yuan happens here.
     */
    public int getAmount() {
        return amount;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationUri() {
        return applicationUri;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public int getApplyType() {
        return applyType;
    }

    public int getDays() {
        return days;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubTime() {
        return subTime;
    }

    public String getSubUser() {
        return subUser;
    }

    public String getSubUserName() {
        return subUserName;
    }

    public String getUri() {
        return uri;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public int getUserType() {
        return userType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationUri(String applicationUri) {
        this.applicationUri = applicationUri;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public void setSubUser(String subUser) {
        this.subUser = subUser;
    }

    public void setSubUserName(String subUserName) {
        this.subUserName = subUserName;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
