/*
 * Describes an organisation returned by a search: its area, name, qualification list, four integer
 * type fields, URI and application status. String and list getters turn null into "" or an empty
 * list.
 */
package com.teldadex.zhihui.organization.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索组织
 */
@Keep
public class SearchOrganizeModel implements Serializable {

    private String area;
    private String name;
    private List<Qualifications> qualifcations;
    /**
     * The four type fields are stored and returned as given; nothing here assigns meaning to their
     * values.
     */
    private int typea;
    private int typeg;
    private int typel;
    private int typem;
    private String uri;
    /** 申请状态，默认-1 */
    private int applyStatue = -1;

    public int getApplyStatue() {
        return applyStatue;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * When the field is null, this returns a new empty list that is not stored, so additions to it
     * are lost; use setQualifcations to keep a list.
     */
    public List<Qualifications> getQualifcations() {
        return qualifcations == null ? new ArrayList<>() : qualifcations;
    }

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

    public void setApplyStatue(int applyStatue) {
        this.applyStatue = applyStatue;
    }

    public void setArea(String area) {
        this.area = area == null ? "" : area;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * Unlike the string setters, this stores null as given, and the getter then supplies the empty
     * list.
     */
    public void setQualifcations(List<Qualifications> qualifcations) {
        this.qualifcations = qualifcations;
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

    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }
}
