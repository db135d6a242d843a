/*
 * Carries a message lookup request: a username and a list of uuids, both null until set, with the
 * list stored as given.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.List;

public class FindMessageReq {

    private String username;
    private List<String> uuids;

    public String getUsername() {
        return username;
    }

    public List<String> getUuids() {
        return uuids;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }
}
