package com.teldadex.zhihui.ally.model;

import java.io.Serializable;

/**
 * A group of allies of a joined organization: its domain and whether the user administers it.
 */
public class AllyGroupModel implements Serializable {
    private String domainName;
    private String domainUri;
    private boolean admin;

    public String getDomainName() {
        return domainName;
    }

    public String getDomainUri() {
        return domainUri;
    }

    public boolean isAdmin() {
        return admin;
    }
}
