/*
 * Serializable carrier for an integer status, a uri, an audit time string and lists of group and
 * duty identifiers, exposed through plain getters and setters with no validation or null handling;
 * statue is 0 and every other field is null until set.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;
import java.util.List;

public class AgreeJoinRequest implements Serializable {
    private static final long serialVersionUID = -5201629991679392172L;

    private int statue;
    private String uri;
    private String auditTime;
    private List<String> applyGroup;
    private List<String> applyDuty;

    public List<String> getApplyDuty() {
        return applyDuty;
    }

    public List<String> getApplyGroup() {
        return applyGroup;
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

    public void setApplyDuty(List<String> applyDuty) {
        this.applyDuty = applyDuty;
    }

    public void setApplyGroup(List<String> applyGroup) {
        this.applyGroup = applyGroup;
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
        // The lists are printed wrapped in quotes, and auditTime is not included.
        return "AgreeJoinRequest{" + "statue=" + statue + ", uri='" + uri + '\'' + ", applyGroup='" + applyGroup + '\'' + ", applyDuty='" + applyDuty + '\'' + '}';
    }
}
