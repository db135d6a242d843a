package com.teldadex.zhihui.ally.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the ally tree: type 101 is a class of allies, 102 an ally.
 */
public class AllyTreeModel implements Serializable {
    private String uri;
    private String name;
    private int type;
    private List<AllyTreeModel> child;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * When child is null this returns a new empty list each time.
     */
    public List<AllyTreeModel> getChild() {
        return child == null ? new ArrayList<>() : child;
    }
}
