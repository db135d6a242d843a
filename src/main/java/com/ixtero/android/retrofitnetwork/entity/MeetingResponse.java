/*
 * Receives a meeting reply as a numeric code, a conference id and a result string behind plain
 * accessors; code defaults to 0 and the strings to null until set.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 会议相应对象接收类
 */

public class MeetingResponse
{
    private int code;
    private String confId;
    private String result;

    public int getCode() {
        return code;
    }

    public String getConfId() {
        return confId;
    }

    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
