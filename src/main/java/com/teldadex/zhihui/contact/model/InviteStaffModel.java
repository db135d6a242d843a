package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

/**
 * A person to invite: name and mobile number, and the organization an SMS invitation is for.
 */
public class InviteStaffModel implements Serializable {
    private String name;
    private String mobile;
    private String fkDomain;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFkDomain(String fkDomain) {
        this.fkDomain = fkDomain;
    }
}
