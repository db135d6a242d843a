/*
 * Holds login credentials and the server details filled in around login, and can be passed between
 * Android components as a Parcelable or saved as Serializable. Callers build it with
 * createWithPassword or createWithToken, which both lowercase the account. Internal code then
 * fills the server, domain, port, version and similar fields through setters. valid() checks only
 * the account and token, and getUserJidFull joins the account and server domain into a full id
 * once the domain is set. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and CREATOR hands parcels to that constructor.
 */
package com.ixtero.android.sdk.auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录所需的用户帐号和密码
 */
public class LoginInfo implements Parcelable, Serializable {
    private String authServerUrl;//鉴权服务器地址
    private String account;//用户id
    private String password;//密码
    private String token;//token
    private String appKey;//appkey
    private String orgProtocolContent;//协议内容
    private String serverDomain;//服务器域名
    private String streamId;
    /**
     * Starts as an empty string, so getServer returns "" rather than null until setServer runs.
     */
    private String server = "";//服务器地址
    private String version;//协议版本号
    private int licenseDate;
    private int port;
    private int userType;//用户类型
    private List<String> groups = new ArrayList<String>();
    private int autoLogin = 0;

    /**
     * 账号登录
     *
     * @param account  登录帐号
     * @param password 登录密码
     * @param appKey   应用 App Key
     */
    public static LoginInfo createWithPassword(String account, String password, String appKey) {
        // Only the account, password and appKey are set here; the token stays null, so valid()
        // returns false until setToken is called.
        LoginInfo info = new LoginInfo(account, password);
        info.appKey = appKey;
        return info;
    }

    /**
     * 使用token登录
     *
     * @param account 登录帐号
     * @param token   登录token
     * @param appkey  应用 App Key
     */
    public static LoginInfo createWithToken(String account, String token, String appkey) {
        return new LoginInfo(account, token, appkey);
    }

    private LoginInfo(String account, String password) {
        // The account is lowercased, so "User1" is stored as "user1"; a null account stays null
        // instead of throwing.
        this.account = account == null ? null : account.toLowerCase();
        this.password = password;
    }

    private LoginInfo(String account, String token, String appkey) {
        this.account = account == null ? null : account.toLowerCase();
        // Goes through setToken, the same path the Parcel constructor uses to restore the token.
        this.setToken(token);
        this.appKey = appkey;
    }

    public String getAccount() {
        return account;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }

    /**
     * @内部使用
     */
    public int getAutoLogin() {
        return autoLogin;
    }

    /**
     * @内部使用
     */
    public int getLicenseDate() {
        return licenseDate;
    }

    /**
     * @内部使用
     */
    public String getOrgProtocolContent() {
        return orgProtocolContent;
    }

    public String getPassword() {
        return this.password;
    }

    public int getPort() {
        return this.port;
    }

    public String getServer() {
        return this.server;
    }

    /**
     * @内部使用
     */
    public String getServerDomain() {
        return serverDomain;
    }

    /**
     * @内部使用
     */
    public String getStreamId() {
        return streamId;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * With account "user1" and serverDomain "d" this returns "user1@d/android"; if either one is
     * null it returns an empty string rather than a partial id.
     */
    public String getUserJidFull() {
        if (account != null && serverDomain != null) {
            return account + "@" + serverDomain + "/" + "android";
        } else {
            return "";
        }
    }

    /**
     * 获取用户身份类别
     *
     * @return 用户类型
     */
    public int getUserType() {
        return userType;
    }

    public String getVersion() {
        return version;
    }

    /**
     * @内部使用
     */
    public void setAuthServerUrl(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    /**
     * @内部使用
     */
    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * @内部使用
     */
    public void setLicenseDate(int licenseDate) {
        this.licenseDate = licenseDate;
    }

    /**
     * @内部使用
     */
    public void setOrgProtocolContent(String orgProtocolContent) {
        this.orgProtocolContent = orgProtocolContent;
    }

    /**
     * 设置密码
     *
     * @param password 登录密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @内部使用
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @内部使用
     */
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * @内部使用
     */
    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    /**
     * @内部使用
     */
    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    /**
     * 设置token
     *
     * @param token 登录token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @内部使用
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * @内部使用
     */
    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Needs both a non-empty account and a non-empty token; the password is not checked, so info
     * built only from a password fails this test.
     */
    public boolean valid() {
        // 账号不能为null或者空
        boolean valid = !TextUtils.isEmpty(account);

        // token不能为null或者空
        valid = valid && !TextUtils.isEmpty(getToken());

        return valid;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in LoginInfo(Parcel) field by field; a new field
        // has to go in at the same position in both, or every later value is read into the wrong
        // field.
        dest.writeString(account);
        dest.writeString(password);
        dest.writeString(this.getToken());
        dest.writeString(appKey);
        dest.writeString(orgProtocolContent);
        dest.writeString(serverDomain);
        dest.writeString(streamId);
        dest.writeString(server);
        dest.writeInt(port);
        dest.writeString(version);
        dest.writeInt(userType);
        dest.writeInt(this.getAutoLogin());
        dest.writeString(authServerUrl);
    }

    protected LoginInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes; the account is taken as written, with
        // no second lowercasing.
        account = in.readString();
        password = in.readString();
        this.setToken(in.readString());
        appKey = in.readString();
        orgProtocolContent = in.readString();
        serverDomain = in.readString();
        streamId = in.readString();
        server = in.readString();
        port = in.readInt();
        version = in.readString();
        userType = in.readInt();
        this.setAutoLogin(in.readInt());
        authServerUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild LoginInfo objects and arrays from a Parcel.
     */
    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
