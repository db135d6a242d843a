/*
 * Read-only, Serializable bean for one business specialist; with no setters or constructor, every
 * getter returns null until the fields are filled.
 */
package com.teldadex.zhihui.ally.model;

import java.io.Serializable;

/**
 * A business specialist: account, name and photo url.
 */
public class BusinessMemberModel implements Serializable {
    private String username;
    private String name;
    private String userPhoto;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getUserPhoto() {
        return userPhoto;
    }
}
