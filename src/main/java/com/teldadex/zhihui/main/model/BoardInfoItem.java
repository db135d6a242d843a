/*
 * Describes one app tile on the app board: its name, its uri and three int flags for default,
 * movable and deletable. Values are stored as given, so anything other than 0 or 1 passes through
 * unchecked. toString prints all five fields for logging.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * 弹板信息
 */
public class BoardInfoItem implements Serializable {

    /**
     * A fixed serial id keeps saved instances readable after edits to the class, as long as this
     * value is kept.
     */
    private static final long serialVersionUID = -2869519470852321662L;
    // 默认标识 1、是 0、否
    private int isDefault;
    // 是否可拖动 1、是 0、否
    private int isMove;
    // 是否可删除 1、是 0、否
    private int isDelete;
    // 应用名称
    private String name;
    // 应用URI
    private String uri;

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getIsMove() {
        return isMove;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsMove(int isMove) {
        this.isMove = isMove;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "BoardInfoItem{" +
                "isDefault=" + isDefault +
                ", isMove=" + isMove +
                ", isDelete=" + isDelete +
                ", name='" + name + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
