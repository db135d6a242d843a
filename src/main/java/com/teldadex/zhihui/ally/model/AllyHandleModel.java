/*
 * Holds one pending request to join as an ally, from the person applying through their reason and
 * creation details. It is Serializable so it can be passed between screens. The class has no
 * setters or constructor, so nothing in it fills the fields, and every getter returns null until
 * they are set.
 */
package com.teldadex.zhihui.ally.model;

import java.io.Serializable;

/**
 * A request to join as an ally, waiting to be agreed or refused.
 */
public class AllyHandleModel implements Serializable {
    private String uri;
    private String applyUserName;
    private String franchiseeName;
    private String mobile;
    private String reason;
    private String createBy;
    private String createDate;

    public String getUri() {
        return uri;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public String getFranchiseeName() {
        return franchiseeName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReason() {
        return reason;
    }

    public String getCreateBy() {
        return createBy;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public String getCreateDate() {
        return createDate;
    }
}
