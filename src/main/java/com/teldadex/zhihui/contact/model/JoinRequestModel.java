/*
 * Serializable record of one join application: applicant domain, domain name, mobile, name, photo,
 * reason, time and applicant id, plus a domain key, a status and a uri. Every accessor passes its
 * value through unchanged except the status, which is held as a double but exposed to callers only
 * as an int.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

public class JoinRequestModel implements Serializable {
    private static final long serialVersionUID = 6756653594511549421L;

    private String applyDomain;
    private String applyDomainName;
    private String applyMobile;
    private String applyName;
    private String applyPhoto;
    private String applyReason;
    private String applyTime;
    private String applyer;
    private String fkDoamin;
    /**
     * Stored as a double while both accessors use int, so any fractional part present in the
     * stored value is dropped when read.
     */
    private double statue;
    private String uri;

    public String getApplyDomain() {
        return applyDomain;
    }

    public String getApplyDomainName() {
        return applyDomainName;
    }

    public String getApplyMobile() {
        return applyMobile;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyPhoto() {
        return applyPhoto;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getApplyer() {
        return applyer;
    }

    public String getFkDoamin() {
        return fkDoamin;
    }

    public int getStatue() {
        // Double.intValue truncates toward zero, so a stored 1.0 returns 1 and 2.7 returns 2;
        // values beyond int range saturate at Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
        return (Double.valueOf(this.statue)).intValue();
    }

    public String getUri() {
        return uri;
    }

    public void setApplyDomain(String applyDomain) {
        this.applyDomain = applyDomain;
    }

    public void setApplyDomainName(String applyDomainName) {
        this.applyDomainName = applyDomainName;
    }

    public void setApplyMobile(String applyMobile) {
        this.applyMobile = applyMobile;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public void setApplyPhoto(String applyPhoto) {
        this.applyPhoto = applyPhoto;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setApplyer(String applyer) {
        this.applyer = applyer;
    }

    public void setFkDoamin(String fkDoamin) {
        this.fkDoamin = fkDoamin;
    }

    public void setStatue(int statue) {
        // Every int widens to a double exactly, so setStatue(3) followed by getStatue() returns 3.
        this.statue = statue;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
