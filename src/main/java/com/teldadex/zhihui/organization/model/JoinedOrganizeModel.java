/*
 * Describes one organisation the user has joined, along with the user's standing in it: job
 * number, duties, departments, admin flags and child groups. Some getters replace missing values
 * with defaults; the rest return fields as stored.
 */
package com.teldadex.zhihui.organization.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.teldadex.zhihui.ally.model.AllyGroupModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已加入组织
 */
@Keep
public class JoinedOrganizeModel implements Serializable {

    /**
     * 归类是否为个人，主要判断为企事业还是个人
     */
    private boolean isPersonal = false;

    /**
     * 企事业uri
     */
    private String domainUri;
    /**
     * 企事业名称
     */
    private String domainName;
    /**
     * 企事业logo
     */
    private String domainLogo;
    /**
     * 用户在该企事业的工号
     */
    private String workNum;
    /**
     * 用户在该企事业中的职位
     */
    private ArrayList<String> dutys;
    /**
     * 用户在该企事业中的认证状态
     */
    private boolean auth;
    /**
     * 属于企事业的部门
     */
    private List<String> depts;
    /**
     * 企事业的认证状态
     */
    private CompanyAuthInfo companyAuthInfoList;
    /**
     * 用户在企业中的身份
     */
    private boolean admin;
    /**
     * 是否是联盟管理员企业成员信息
     */
    private boolean franchiseeAdmin;
    /**
     * 企事业简称，为空时使用企事业名称
     */
    private String asname;

    /**
     * 企业组团 子集信息
     */
    private List<AllyGroupModel> child;

    /**
     * Falls back to domainName when asname is null or empty. For example, asname "" with
     * domainName "ABC" returns "ABC", which can itself be null.
     */
    public String getAsname() {
        return TextUtils.isEmpty(asname) ? domainName : asname;
    }

    /**
     * When child is null, this returns a new empty list that is not stored, so items added to it
     * are lost. setChild is the only way to keep a list.
     */
    public List<AllyGroupModel> getChild() {
        return child == null ? new ArrayList<>() : child;
    }

    /**
     * When the field is null, this returns a new CompanyAuthInfo whose flags are 0 and whose URIs
     * read as "". That object is not stored back, so changes to it do not persist.
     */
    public CompanyAuthInfo getCompanyAuthInfoList() {
        return companyAuthInfoList == null ? new CompanyAuthInfo() : companyAuthInfoList;
    }

    /**
     * Unlike getChild, this and the following plain getters can return null.
     */
    public List<String> getDepts() {
        return depts;
    }

    public String getDomainLogo() {
        return domainLogo;
    }

    public String getDomainName() {
        return domainName;
    }

    /**
     * This is the only plain string getter here that maps null to "".
     */
    public String getDomainUri() {
        return domainUri == null ? "" : domainUri;
    }

    public ArrayList<String> getDutys() {
        return dutys;
    }

    public String getWorkNum() {
        return workNum;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isFranchiseeAdmin() {
        return franchiseeAdmin;
    }

    public boolean isPersonal() {
        return isPersonal;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAsname(String asname) {
        this.asname = asname;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setChild(List<AllyGroupModel> child) {
        this.child = child;
    }

    public void setCompanyAuthInfoList(CompanyAuthInfo companyAuthInfoList) {
        this.companyAuthInfoList = companyAuthInfoList;
    }

    public void setDepts(List<String> depts) {
        this.depts = depts;
    }

    public void setDomainLogo(String domainLogo) {
        this.domainLogo = domainLogo;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setDomainUri(String domainUri) {
        this.domainUri = domainUri;
    }

    public void setDutys(ArrayList<String> dutys) {
        this.dutys = dutys;
    }

    public void setFranchiseeAdmin(boolean franchiseeAdmin) {
        this.franchiseeAdmin = franchiseeAdmin;
    }

    /**
     * The field is named isPersonal, so the setter assigns it without this.
     */
    public void setPersonal(boolean personal) {
        isPersonal = personal;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }

    @Override
    public String toString() {
        // Prints raw field values, so null fields print as null and asname is not replaced by
        // domainName.
        return "JoinedOrganizeModel{" +
                "isPersonal=" + isPersonal +
                ", domainUri='" + domainUri + '\'' +
                ", domainName='" + domainName + '\'' +
                ", domainLogo='" + domainLogo + '\'' +
                ", workNum='" + workNum + '\'' +
                ", dutys=" + dutys +
                ", auth=" + auth +
                ", depts=" + depts +
                ", companyAuthInfoList=" + companyAuthInfoList +
                ", admin=" + admin +
                ", asname='" + asname + '\'' +
                ", child=" + child +
                '}';
    }
}
