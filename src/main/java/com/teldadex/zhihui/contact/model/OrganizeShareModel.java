/*
 * Serializable invitation to join an enterprise, holding the inviter's username and name, the
 * enterprise id, name and logo, and the share link. Every accessor passes its value through
 * unchanged, so any unset field reads as null. toString prints all six fields for logging.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

public class OrganizeShareModel implements Serializable {

    /**
     * Fixed serialization id. Changing it breaks deserialization of instances that were written
     * earlier.
     */
    private static final long serialVersionUID = -325501283136839715L;

    private String invitor;//邀请者用户名

    private String invitorName;//邀请者姓名

    private String domainUri;//企业uid

    private String domainName;//企业名称

    private String link;//分享链接

    private String domainLogo;//企业logo

    public String getDomainLogo() {
        return domainLogo;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getDomainUri() {
        return domainUri;
    }

    public String getInvitor() {
        return invitor;
    }

    public String getInvitorName() {
        return invitorName;
    }

    public String getLink() {
        return link;
    }

    public void setDomainLogo(String domainLogo) {
        this.domainLogo = domainLogo;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setDomainUri(String domainUri) {
        this.domainUri = domainUri;
    }

    public void setInvitor(String invitor) {
        this.invitor = invitor;
    }

    public void setInvitorName(String invitorName) {
        this.invitorName = invitorName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example invitor='null',
        // because string concatenation renders null that way.
        return "OrganizeShareModel{" +
                "invitor='" + invitor + '\'' +
                ", invitorName='" + invitorName + '\'' +
                ", domainUri='" + domainUri + '\'' +
                ", domainName='" + domainName + '\'' +
                ", link='" + link + '\'' +
                ", domainLogo='" + domainLogo + '\'' +
                '}';
    }
}
