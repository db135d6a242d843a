package com.ixtero.android.sdk.auth;

import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.InvocationFuture;

/**
 * 认证服务：登录、登出、多端管理
 */
public interface AuthService {

    /**
     * 用已有的登录信息（帐号、token、服务器）登录 IM 服务器
     *
     * @param info 登录信息
     */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    /**
     * 经认证服务器用帐号密码登录
     *
     * @param serverUrl 认证服务器地址
     * @param username  用户名
     * @param password  密码
     */
    AbortableFuture<LoginInfo> login2(String serverUrl, String username, String password);

    /**
     * 经认证服务器用帐号密码和验证码登录
     *
     * @param serverUrl 认证服务器地址
     * @param username  用户名
     * @param password  密码
     * @param code      验证码
     */
    AbortableFuture<LoginInfo> login3(String serverUrl, String username, String password, String code);

    /**
     * 经认证服务器用第三方 token 登录
     *
     * @param serverUrl 认证服务器地址
     * @param username  用户名
     * @param token     token
     */
    AbortableFuture<LoginInfo> login4(String serverUrl, String username, String token);

    /**
     * 登出后重新登录
     *
     * @param info 登录信息
     */
    AbortableFuture<LoginInfo> reLogin(LoginInfo info);

    /**
     * 登出
     */
    void logout();

    /**
     * 不登录而打开帐号的本地数据库
     *
     * @param account 帐号
     * @return 是否打开成功
     */
    boolean openLocalCache(String account);

    /**
     * 修改密码
     *
     * @param account     帐号
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    AbortableFuture<Integer> changePassword(String account, String oldPassword, String newPassword);

    /**
     * 发送自定义命令，结果为服务器返回的原文
     *
     * @param action 命令
     * @param body   命令内容
     */
    InvocationFuture<String> customCmd(String action, String body);

    /**
     * 踢掉同时在线的其他端
     *
     * @param client 其他端
     */
    InvocationFuture<Void> kickOtherClient(OnlineClient client);

    /**
     * 被踢时，踢掉本端的客户端类型
     */
    int getKickedClientType();
}
