/*
 * Holds four integer authentication flags and four certificate URIs for an organisation. The URI
 * getters and setters map null to "", so a URI read back is never null. @Keep stops code shrinking
 * from removing or renaming the class and its members.
 */
package com.teldadex.zhihui.organization.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 组织认证信息
 */
@Keep
public class CompanyAuthInfo implements Serializable {

    /**
     * These flags are stored and returned as given, with no range check; the class itself gives no
     * meaning to any particular value.
     */
    private int ifCompanyAuth;
    private int ifEngineeringAuth;
    private int ifLaborAuth;
    /** 物料认证 */
    private int ifMateriaAuth;
    private String companyAuthUri;
    /** 工程认证证书 */
    private String engineeringAuthUri;
    private String laborAuthUri;
    private String materiaAuthUri;

    /**
     * A URI field can still be null when it is filled without the setter, so the getter repeats
     * the null-to-"" mapping. For example, an unset companyAuthUri reads as "".
     */
    public String getCompanyAuthUri() {
        return companyAuthUri == null ? "" : companyAuthUri;
    }

    public String getEngineeringAuthUri() {
        return engineeringAuthUri == null ? "" : engineeringAuthUri;
    }

    public int getIfCompanyAuth() {
        return ifCompanyAuth;
    }

    public int getIfEngineeringAuth() {
        return ifEngineeringAuth;
    }

    public int getIfLaborAuth() {
        return ifLaborAuth;
    }

    public int getIfMateriaAuth() {
        return ifMateriaAuth;
    }

    public String getLaborAuthUri() {
        return laborAuthUri == null ? "" : laborAuthUri;
    }

    public String getMateriaAuthUri() {
        return materiaAuthUri == null ? "" : materiaAuthUri;
    }

    public void setCompanyAuthUri(String companyAuthUri) {
        this.companyAuthUri = companyAuthUri == null ? "" : companyAuthUri;
    }

    public void setEngineeringAuthUri(String engineeringAuthUri) {
        this.engineeringAuthUri = engineeringAuthUri == null ? "" : engineeringAuthUri;
    }

    public void setIfCompanyAuth(int ifCompanyAuth) {
        this.ifCompanyAuth = ifCompanyAuth;
    }

    public void setIfEngineeringAuth(int ifEngineeringAuth) {
        this.ifEngineeringAuth = ifEngineeringAuth;
    }

    public void setIfLaborAuth(int ifLaborAuth) {
        this.ifLaborAuth = ifLaborAuth;
    }

    public void setIfMateriaAuth(int ifMateriaAuth) {
        this.ifMateriaAuth = ifMateriaAuth;
    }

    public void setLaborAuthUri(String laborAuthUri) {
        this.laborAuthUri = laborAuthUri == null ? "" : laborAuthUri;
    }

    public void setMateriaAuthUri(String materiaAuthUri) {
        this.materiaAuthUri = materiaAuthUri == null ? "" : materiaAuthUri;
    }
}
