/*
 * Carries the parameters of a message fetch request as plain fields with getters and setters and
 * no checks of its own. Until a setter runs, beginTime, limit and offset are 0 and sessionIds and
 * username are null.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.List;

public class FetchMessageReq {

    private long beginTime;
    private int limit;
    private int offset;
    private List<String> sessionIds;
    private String username;

    public long getBeginTime() {
        return beginTime;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public List<String> getSessionIds() {
        return sessionIds;
    }

    public String getUsername() {
        return username;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show in this request.
     */
    public void setSessionIds(List<String> sessionIds) {
        this.sessionIds = sessionIds;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
