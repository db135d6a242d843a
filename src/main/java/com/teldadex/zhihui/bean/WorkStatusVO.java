package com.teldadex.zhihui.bean;

import java.io.Serializable;

/**
 * An agent's work status as the server lists it ({id, name}); logo and selected are set by the app.
 */
public class WorkStatusVO implements Serializable {
    private String id;
    private String name;
    private int logo;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
