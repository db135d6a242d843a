/*
 * Carries the parameters of a queuing-customers request as mutable fields with plain getters and
 * setters and no validation. Until set, allCustomers is false, the int fields are 0, and infos and
 * username are null.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.Map;

public class FetchQueuingCustomersReq {

    private boolean allCustomers;
    private int clentType;
    /**
     * start and limit are plain ints with no range check here, so any value, negative included,
     * passes through unchanged.
     */
    private int start;
    private int limit;
    private Map<String, String> infos;
    private String username;

    public boolean isAllCustomers() {
        return allCustomers;
    }

    public int getClentType() {
        return clentType;
    }

    public Map<String, String> getInfos() {
        return infos;
    }

    public int getLimit() {
        return limit;
    }

    public int getStart() {
        return start;
    }

    public String getUsername() {
        return username;
    }

    public void setAllCustomers(boolean allCustomers) {
        this.allCustomers = allCustomers;
    }

    public void setClentType(int clentType) {
        this.clentType = clentType;
    }

    /**
     * Stores the caller's map itself rather than a copy.
     */
    public void setInfos(Map<String, String> infos) {
        this.infos = infos;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
