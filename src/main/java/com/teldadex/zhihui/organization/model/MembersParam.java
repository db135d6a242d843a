package com.teldadex.zhihui.organization.model;

import java.io.Serializable;

/**
 * A member to add to an organization: display name and account.
 */
public class MembersParam implements Serializable {
    private String name;
    private String username;

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
