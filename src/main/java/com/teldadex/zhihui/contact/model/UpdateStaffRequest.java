/*
 * Serializable payload for updating one staff member. It names the user and carries department and
 * duty uri lists, a role uri, name, email, a duty text and an enterprise uri. Every accessor
 * stores and returns values unchanged, so unset fields stay null.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;
import java.util.List;

public class UpdateStaffRequest implements Serializable {
    private static final long serialVersionUID = -6549971816575937200L;

    private String username;
    /**
     * The list reference is kept as passed to setDepartUri, so later changes to the caller's list
     * also show here.
     */
    private List<String> departUri;
    private List<String> dutyUri;
    private String roleUri;
    private String name;
    private String email;
    private String duty;
    private String fkDomain;


    public List<String> getDepartUri() {
        return departUri;
    }

    public String getDuty() {
        return duty;
    }

    public List<String> getDutyUri() {
        return dutyUri;
    }

    public String getEmail() {
        return email;
    }

    public String getFkDomain() {
        return fkDomain;
    }

    public String getName() {
        return name;
    }

    public String getRoleUri() {
        return roleUri;
    }

    public String getUsername() {
        return username;
    }

    public void setDepartUri(List<String> departUri) {
        this.departUri = departUri;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setDutyUri(List<String> dutyUri) {
        this.dutyUri = dutyUri;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFkDomain(String fkDomain) {
        this.fkDomain = fkDomain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleUri(String roleUri) {
        this.roleUri = roleUri;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // fkDomain is not included in this output, so log lines built from it do not show the
        // enterprise uri.
        return "UpdateStaffRequest{" +
                "username='" + username + '\'' +
                ", departUri=" + departUri +
                ", dutyUri=" + dutyUri +
                ", roleUri='" + roleUri + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", duty='" + duty + '\'' +
                '}';
    }
}
