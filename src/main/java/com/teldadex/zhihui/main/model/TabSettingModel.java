/*
 * Holds the default role uri and the list of tab menu entries.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabSettingModel implements Serializable {
    private String defaultMenu;// 我的默认角色Uri
    private List<TabMenuModel> list;

    public String getDefaultMenu() {
        return defaultMenu;
    }

    public List<TabMenuModel> getList() {
        // A null list gives a new empty ArrayList on each call, and that list is never stored, so
        // items added to it are lost; use setList to keep entries.
        return list == null ? new ArrayList<TabMenuModel>() : list;
    }

    public void setDefaultMenu(String defaultMenu) {
        this.defaultMenu = defaultMenu;
    }

    public void setList(List<TabMenuModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "TabSettingModel{" +
                "defaultMenu='" + defaultMenu + '\'' +
                ", list=" + list +
                '}';
    }
}
