package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

/**
 * Body of an organization info update: the organization's uri and its new name, short name and
 * description.
 */
public class OrganizeInfoRequest implements Serializable {
    private String uri;
    private String name;
    private String asname;
    private String description;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAsname(String asname) {
        this.asname = asname;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
