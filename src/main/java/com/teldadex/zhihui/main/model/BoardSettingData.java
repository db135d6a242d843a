/*
 * Splits the board's apps into two lists of BoardInfoItem, installed and not installed. The
 * getters return the stored list itself, which stays null until set, so callers must check for
 * null before iterating.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 应用面板信息
 */
public class BoardSettingData implements Serializable {

    private static final long serialVersionUID = -8850877660846300813L;

    // 未安装应用
    private List<BoardInfoItem> unInstallMoudleList;
    // 已安装应用
    private List<BoardInfoItem> installMoudleList;

    public List<BoardInfoItem> getInstallMoudleList() {
        return installMoudleList;
    }

    public List<BoardInfoItem> getUnInstallMoudleList() {
        return unInstallMoudleList;
    }

    public void setInstallMoudleList(List<BoardInfoItem> installMoudleList) {
        this.installMoudleList = installMoudleList;
    }

    public void setUnInstallMoudleList(List<BoardInfoItem> unInstallMoudleList) {
        this.unInstallMoudleList = unInstallMoudleList;
    }

    /**
     * Prints each list through its own toString, so each item appears via BoardInfoItem.toString,
     * and a null list appears as null.
     */
    @Override
    public String toString() {
        return "BoardSettingData{" +
                "unInstallMoudleList=" + unInstallMoudleList +
                ", installMoudleList=" + installMoudleList +
                '}';
    }
}
