/*
 * Serializable record of a duty entry: create time, domain key, name, person count and uri, with
 * plain getters and setters. It holds the same fields as DutyModel except the selection flag, and
 * it is Serializable rather than Parcelable; persons is 0 and the strings are null until set.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

public class JobMangeModel implements Serializable {
    private static final long serialVersionUID = -2279627792716998268L;

    private String createTime;
    private String fkdomain;
    private String name;
    private int persons;
    private String uri;

    public String getCreateTime() {
        return createTime;
    }

    public String getFkdomain() {
        return fkdomain;
    }

    public String getName() {
        return name;
    }

    public int getPersons() {
        return persons;
    }

    public String getUri() {
        return uri;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFkdomain(String fkdomain) {
        this.fkdomain = fkdomain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
