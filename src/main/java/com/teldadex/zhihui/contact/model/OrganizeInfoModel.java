/*
 * Serializable record of one enterprise's profile, holding its identifiers, display names,
 * location, contact numbers, classification codes and administrator details. Most String getters
 * return an empty string in place of null, and their setters store an empty string for null.
 * Callers can therefore display or concatenate those values without null checks. The creator and
 * administrator accessors pass values through unchanged, so they can return null. The int fields
 * read as 0 until they are set.
 */
package com.teldadex.zhihui.contact.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 企业信息
 */
public class OrganizeInfoModel implements Serializable {
    /**
     * Fixed serialization id. Keep it unchanged so that instances serialized earlier still
     * deserialize after compatible field edits.
     */
    private static final long serialVersionUID = -810040577980079417L;
    //企业隶属部门uri
    private String departUri;
    //创建者用户名
    private String createUsername;
    //企业唯一标识
    private String uri;
    //企业名称
    private String name;
    //企业显示名称
    private String asname;
    //企业简介
    private String description;
    //企业标签
    private String tags;
    //企业频道
    private int ifType;
    //省份
    private String province;
    //市
    private String city;
    //区
    private String area;
    //企业地址
    private String address;
    //联系电话
    private String contact;
    //联系电话2
    private String contactMobile;
    //logo
    private String logo;
    //行业
    private int typea;
    //规模
    private int typel;
    //性质
    private int typeg;
    //隶属
    private int typem;
    //非0代表陌生人可以使陌生人可以通过uri搜索到该企业
    private int flag;
    //企业管理员姓名
    private String companyAdmin;
    //企业管理员手机
    private String companyAdminMobile;

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    /**
     * Uses TextUtils.isEmpty rather than a null check. Both null and "" come back as "", so the
     * result matches the other normalizing getters.
     */
    public String getAsname() {
        return TextUtils.isEmpty(asname) ? "" : asname;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    /**
     * Unlike most getters here, this returns the stored value unchanged, so it is null until it is
     * set to a non-null value.
     */
    public String getCompanyAdmin() {
        return companyAdmin;
    }

    public String getCompanyAdminMobile() {
        return companyAdminMobile;
    }

    public String getContact() {
        return contact == null ? "" : contact;
    }

    public String getContactMobile() {
        return contactMobile == null ? "" : contactMobile;
    }

    /**
     * Passes null through; no empty-string default is applied, unlike uri or name.
     */
    public String getCreateUsername() {
        return createUsername;
    }

    public String getDepartUri() {
        return departUri == null ? "" : departUri;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public int getFlag() {
        return flag;
    }

    public int getIfType() {
        return ifType;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public String getTags() {
        return tags == null ? "" : tags;
    }

    /**
     * Returns the raw industry code with no mapping. It is 0 when never set, and the setter
     * accepts any int.
     */
    public int getTypea() {
        return typea;
    }

    public int getTypeg() {
        return typeg;
    }

    public int getTypel() {
        return typel;
    }

    public int getTypem() {
        return typem;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    /**
     * Normalizes null on write as well as on read, so after any call to this setter the field
     * holds no null.
     */
    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    public void setArea(String area) {
        this.area = area == null ? "" : area;
    }

    /**
     * Stores the argument as given, including null or "". getAsname folds both into "" on read.
     */
    public void setAsname(String asname) {
        this.asname = asname;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public void setCompanyAdmin(String companyAdmin) {
        this.companyAdmin = companyAdmin;
    }

    public void setCompanyAdminMobile(String companyAdminMobile) {
        this.companyAdminMobile = companyAdminMobile;
    }

    public void setContact(String contact) {
        this.contact = contact == null ? "" : contact;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile == null ? "" : contactMobile;
    }

    public void setCreateUsername(String createUsername) {
        this.createUsername = createUsername;
    }

    public void setDepartUri(String departUri) {
        this.departUri = departUri == null ? "" : departUri;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIfType(int ifType) {
        this.ifType = ifType;
    }

    public void setLogo(String logo) {
        this.logo = logo == null ? "" : logo;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setProvince(String province) {
        this.province = province == null ? "" : province;
    }

    public void setTags(String tags) {
        this.tags = tags == null ? "" : tags;
    }

    public void setTypea(int typea) {
        this.typea = typea;
    }

    public void setTypeg(int typeg) {
        this.typeg = typeg;
    }

    public void setTypel(int typel) {
        this.typel = typel;
    }

    public void setTypem(int typem) {
        this.typem = typem;
    }

    /**
     * A null argument is stored as "". An unset uri and one cleared with null therefore both read
     * back as "", so "" cannot tell the two apart.
     */
    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }
}
