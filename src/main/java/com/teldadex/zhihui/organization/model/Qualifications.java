/*
 * Holds one qualification record: two class names, a parent code, an image URI and its own URI.
 * Every getter and setter maps null to "", so reads never return null.
 */
package com.teldadex.zhihui.organization.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 资质
 */
@Keep
public class Qualifications implements Serializable {

    private String firstClass;
    private String parentCode;
    private String qualifcationImgUri;
    private String secondClass;
    private String uri;

    public String getFirstClass() {
        return firstClass == null ? "" : firstClass;
    }

    public String getParentCode() {
        return parentCode == null ? "" : parentCode;
    }

    /**
     * The getter also maps null, which covers a field left unset because it was filled without
     * going through the setter.
     */
    public String getQualifcationImgUri() {
        return qualifcationImgUri == null ? "" : qualifcationImgUri;
    }

    public String getSecondClass() {
        return secondClass == null ? "" : secondClass;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    public void setFirstClass(String firstClass) {
        this.firstClass = firstClass == null ? "" : firstClass;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode == null ? "" : parentCode;
    }

    public void setQualifcationImgUri(String qualifcationImgUri) {
        this.qualifcationImgUri = qualifcationImgUri == null ? "" : qualifcationImgUri;
    }

    public void setSecondClass(String secondClass) {
        this.secondClass = secondClass == null ? "" : secondClass;
    }

    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }
}
