/*
 * Serializable holder for address, domain name, email, external duty and work area text. Each
 * getter returns an empty string for a null field and each setter stores an empty string when
 * given null, so callers never receive null from any of the five getters.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

public class BusinessCardModel implements Serializable {
    private String address;
    private String domainName;
    private String email;
    private String outDuty;
    private String workArea;

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getDomainName() {
        return domainName == null ? "" : domainName;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getOutDuty() {
        return outDuty == null ? "" : outDuty;
    }

    public String getWorkArea() {
        return workArea == null ? "" : workArea;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName == null ? "" : domainName;
    }

    public void setEmail(String email) {
        this.email = email == null ? "" : email;
    }

    public void setOutDuty(String outDuty) {
        this.outDuty = outDuty == null ? "" : outDuty;
    }

    public void setWorkArea(String workArea) {
        this.workArea = workArea == null ? "" : workArea;
    }
}
