/*
 * Serializable description of a role inside an enterprise. It holds the role's uri, name, owning
 * enterprise uri, enabled status, creation time, admin marker and linked head count. Every
 * accessor passes its value through, so strings are null and ints 0 until set.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

public class RoleModel implements Serializable {
    private static final long serialVersionUID = -4130771602153787865L;
    private String uri;//角色uri
    private String name;//角色名称
    private String fkdomain;//企业uri
    private int status;//0：未启用，1：启用
    private String createTime;//创建时间
    private int admin;//0：非管理员，1：管理员
    private int persons;//关联人数

    /**
     * Per the field's comment, 1 means an admin role and 0 a regular one. setAdmin does not reject
     * other values.
     */
    public int getAdmin() {
        return admin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFkdomain() {
        return fkdomain;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns whatever count was set; the model does not compute it from any member list.
     */
    public int getPersons() {
        return persons;
    }

    /**
     * Returns the status exactly as stored; setStatus does not restrict it to 0 or 1.
     */
    public int getStatus() {
        return status;
    }

    public String getUri() {
        return uri;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "RoleModel{" +
                "uri='" + uri + '\'' +
                ", name='" + name + '\'' +
                ", fkdomain='" + fkdomain + '\'' +
                ", status=" + status +
                ", createTime='" + createTime + '\'' +
                ", admin=" + admin +
                ", persons=" + persons +
                '}';
    }
}
