/*
 * Serializable request carrying a new employee's name, mobile number, domain key and the lists of
 * department and duty URIs to assign. Name and mobile are null-normalised to empty strings on both
 * set and get, whereas fkDomain and the two lists are stored and returned exactly as given and may
 * be null.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;
import java.util.List;

public class AddEmployeeMobileRequest implements Serializable {
    private static final long serialVersionUID = 7888120249008071535L;

    private String name;
    private String fkDomain;
    private String mobile;
    private List<String> departUri;
    private List<String> dutyUri;

    public List<String> getDepartUri() {
        return departUri;
    }

    public List<String> getDutyUri() {
        return dutyUri;
    }

    public String getFkDomain() {
        return fkDomain;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setDepartUri(List<String> departUri) {
        this.departUri = departUri;
    }

    public void setDutyUri(List<String> dutyUri) {
        this.dutyUri = dutyUri;
    }

    public void setFkDomain(String fkDomain) {
        this.fkDomain = fkDomain;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile == null ? "" : mobile;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    @Override
    public String toString() {
        // fkDomain is not part of this text form, so two requests differing only in domain print
        // the same.
        return "AddEmployeeMobileRequest{" + "name='" + name + '\'' + ", mobile='" + mobile + '\'' + ", departUri=" + departUri + ", dutyUri=" + dutyUri + '}';
    }
}
