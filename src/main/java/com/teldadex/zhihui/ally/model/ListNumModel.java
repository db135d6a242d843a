package com.teldadex.zhihui.ally.model;

import java.io.Serializable;

/**
 * Numbers of pending requests: to join the organization and to join as an ally.
 */
public class ListNumModel implements Serializable {
    private int orgApplyNumber;
    private int franchiseeApplyNumber;

    public int getOrgApplyNumber() {
        return orgApplyNumber;
    }

    public int getFranchiseeApplyNumber() {
        return franchiseeApplyNumber;
    }
}
