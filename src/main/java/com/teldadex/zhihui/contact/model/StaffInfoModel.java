/*
 * Serializable profile of one staff member, holding the user id, name, contact details, duty and
 * department lists, a role and an external duty text. getDutys never returns null, while
 * getGroupUris and the other getters return their fields as stored. toString includes the nested
 * output of the lists' and the role's own toString.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 人员信息
 */
public class StaffInfoModel implements Serializable {
    private static final long serialVersionUID = 6717304591968919956L;

    private String username;//业务标识id

    private String name;//名称

    private String mobile;//手机

    private String email;//邮箱

    private List<DutyModel> dutys;//岗位

    private List<DepartModel> groupUris;//部门

    /**
     * The role is serialized together with this object, and RoleModel is itself Serializable.
     */
    private RoleModel role;

    private String outDuty;//对外岗位描述

    public List<DutyModel> getDutys() {
        // When dutys is null, a new empty list is made on each call, so items added to it are not
        // kept. Store a list through setDutys instead.
        return dutys == null ? new ArrayList<DutyModel>() : dutys;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Can return null when no departments were set, unlike getDutys.
     */
    public List<DepartModel> getGroupUris() {
        return groupUris;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOutDuty() {
        return outDuty;
    }

    public RoleModel getRole() {
        return role;
    }

    public String getUsername() {
        return username;
    }

    public void setDutys(List<DutyModel> dutys) {
        this.dutys = dutys;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGroupUris(List<DepartModel> groupUris) {
        this.groupUris = groupUris;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutDuty(String outDuty) {
        this.outDuty = outDuty;
    }

    public void setRole(RoleModel role) {
        this.role = role;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "StaffInfoModel{" +
                "username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", dutys=" + dutys +
                ", groupUris=" + groupUris +
                ", role=" + role +
                ", outDuty='" + outDuty + '\'' +
                '}';
    }
}
