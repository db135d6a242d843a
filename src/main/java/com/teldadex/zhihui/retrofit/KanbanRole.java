/*
 * Node in a tree of kanban roles: each role has its own uri, a parentUri pointing upward, a level,
 * name, flag, image URL and a list of child roles of the same type. Every getter turns null into
 * an empty string or an empty list, so callers can walk the tree without null checks.
 */
package com.teldadex.zhihui.retrofit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 看板的角色
 */
public class KanbanRole implements Serializable {

    private String parentUri;
    private String uri;
    private int level;
    private String name;
    private int flag;
    private String imgUrl;
    /**
     * Children forming the subtree; may stay null until set, which getChildRoles hides.
     */
    private List<KanbanRole> childRoles;

    public List<KanbanRole> getChildRoles() {
        // The empty list is created fresh on each call and not stored, so adding to it leaves this
        // role without children.
        if (childRoles == null) return new ArrayList<>();
        return childRoles;
    }

    public int getFlag() {
        return flag;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getParentUri() {
        return parentUri == null ? "" : parentUri;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    /**
     * Stored as given, null included; only the getter masks null.
     */
    public void setChildRoles(List<KanbanRole> childRoles) {
        this.childRoles = childRoles;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl == null ? "" : imgUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setParentUri(String parentUri) {
        this.parentUri = parentUri == null ? "" : parentUri;
    }

    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }
}
