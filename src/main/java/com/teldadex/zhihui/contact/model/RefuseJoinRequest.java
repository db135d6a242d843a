/*
 * Serializable result of refusing a request to join an enterprise. It carries a status code, an
 * audit result text, the refusing user's name and an audit time string, all behind plain
 * accessors.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

/**
 * 拒绝加入企业的结果
 */
public class RefuseJoinRequest implements Serializable {
    private static final long serialVersionUID = 5615217224081831109L;

    /**
     * Status code stored as received. Its values are not interpreted in this class, and it is 0
     * when unset.
     */
    private int statue;
    private String auditResult;
    private String uri;//拒绝人用户名
    private String auditTime;

    public String getAuditResult() {
        return auditResult;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public int getStatue() {
        return statue;
    }

    public String getUri() {
        return uri;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        // auditTime is printed without quotes, unlike auditResult and uri.
        return "RefuseJoinRequest{" +
                "statue=" + statue +
                ", auditResult='" + auditResult + '\'' +
                ", uri='" + uri + '\'' +
                ", auditTime=" + auditTime +
                '}';
    }
}
