package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

/**
 * A person to invite: name and mobile number.
 */
public class InviteStaffModel implements Serializable {
    private String name;
    private String mobile;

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
}
