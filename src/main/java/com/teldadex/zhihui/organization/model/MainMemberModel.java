/*
 * Holds one member's display data within an organisation: domain, name, display order, avatar URI,
 * login name and duty. String getters map null to "", and the duty getter also maps an empty value
 * to "未设置".
 */
package com.teldadex.zhihui.organization.model;

import android.text.TextUtils;

import java.io.Serializable;

public class MainMemberModel implements Serializable {
    /**
     * 企事业Uri
     */
    private String domainUri;
    /**
     * 用户名称
     */
    private String name;
    /**
     * 用户显示顺序，既用户展示优先级
     */
    private int order;
    /**
     * 用户头像uri
     */
    private String uri;
    /**
     * 用户登录名
     */
    private String username;
    /**
     * 用户职务
     */
    private String duty;

    public String getDomainUri() {
        return domainUri == null ? "" : domainUri;
    }

    /**
     * Both null and "" read as "未设置", so callers cannot tell an unset duty from a blank one.
     */
    public String getDuty() {
        return TextUtils.isEmpty(duty) ? "未设置" : duty;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getOrder() {
        return order;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setDomainUri(String domainUri) {
        this.domainUri = domainUri == null ? "" : domainUri;
    }

    /**
     * This setter stores the value as given, unlike the other string setters, and relies on the
     * getter for the default.
     */
    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }

    public void setUsername(String username) {
        this.username = username == null ? "" : username;
    }
}
