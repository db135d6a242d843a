/*
 * Describes one tab menu entry: its code, display name, logo, several 0/1 flags (default, shown,
 * admin, modifiable), a source value and a display position. The flags are plain ints, so any
 * value is stored and an unset flag reads 0, which for isDefalt and isShow means not default and
 * not shown, per the field comments.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class TabMenuModel implements Serializable {
    private String code;// 对应的我的页面的index
    private String name;// 展示名称
    private String logo;// logo
    private int isDefalt; // 是否默认角色  1表示默认，0表示不是默认
    private int isShow; // 是否显示  1表示是，0表示不是
    private int source;
    /**
     * Position is stored as given; nothing here checks ordering or uniqueness across entries.
     */
    private int position; // 展示位置
    /**
     * isAdmin and isModify have no stated values; like the other flags, they start at 0.
     */
    private int isAdmin;// 是否有管理员权限
    private int isModify;// 是否可以修改

    public String getCode() {
        return code;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsDefalt() {
        return isDefalt;
    }

    public int getIsModify() {
        return isModify;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getSource() {
        return source;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsDefalt(int isDefalt) {
        this.isDefalt = isDefalt;
    }

    public void setIsModify(int isModify) {
        this.isModify = isModify;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Prints every field, which helps when logging the entries held in TabSettingModel's list.
        return "TabMenuModel{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", isDefalt=" + isDefalt +
                ", isShow=" + isShow +
                ", source=" + source +
                ", position=" + position +
                ", isAdmin=" + isAdmin +
                ", isModify=" + isModify +
                '}';
    }
}
