/*
 * Serializable holder for an external contact's contact value, name, label and uri. contact,
 * contactName and uri are null-normalised to empty strings on both get and set, but labelName is
 * stored and returned unchanged, so getLabelName is the only getter that can return null.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

public class ExternalContactsModel implements Serializable {
    private String contact;
    private String contactName;
    private String labelName;
    private String uri;

    public String getContact() {
        return contact == null ? "" : contact;
    }

    public String getContactName() {
        return contactName == null ? "" : contactName;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    public void setContact(String contact) {
        this.contact = contact == null ? "" : contact;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName == null ? "" : contactName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }
}
