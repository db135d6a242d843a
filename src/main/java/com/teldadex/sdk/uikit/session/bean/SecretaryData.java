/*
 * Serializable holder of an action string and a domain URI with plain getters and setters; both
 * fields stay null until set.
 */
package com.teldadex.sdk.uikit.session.bean;

import java.io.Serializable;

public class SecretaryData implements Serializable {
    private String action;

    private String domainUri;

    public String getAction() {
        return action;
    }

    public String getDomainUri() {
        return domainUri;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDomainUri(String domainUri) {
        this.domainUri = domainUri;
    }
}
