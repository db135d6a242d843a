/*
 * Carries a team category request's client type, device type, pid and username through getters and
 * setters.
 */
package com.ixtero.android.retrofitnetwork.entity;

public class FetchTeamCategoryReq {

    /**
     * The fields are public, so code can assign them directly and skip the setters; the accessors
     * add no logic either way.
     */
    public int clienttype;
    public int devicetype;
    public String pid;
    public String username;

    public int getClienttype() {
        return clienttype;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getPid() {
        return pid;
    }

    public String getUsername() {
        return username;
    }

    public void setClienttype(int clienttype) {
        this.clienttype = clienttype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
