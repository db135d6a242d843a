/*
 * Request to save a board, holding the role uri it belongs to and the modules to install, of which
 * there may be several. The list is kept by reference with no copy, and toString prints only the
 * module list, so boardRoleUri does not appear in that output.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;
import java.util.List;

public class SaveBoardRequest implements Serializable {
    private static final long serialVersionUID = -6346701169705625889L;

    private String boardRoleUri;
    private List<String> installMoudleList;// 安装的角色模块，可以多选

    public String getBoardRoleUri() {
        return boardRoleUri;
    }

    public List<String> getInstallMoudleList() {
        return installMoudleList;
    }

    public void setBoardRoleUri(String boardRoleUri) {
        this.boardRoleUri = boardRoleUri;
    }

    public void setInstallMoudleList(List<String> installMoudleList) {
        this.installMoudleList = installMoudleList;
    }

    @Override
    public String toString() {
        return "SaveBoardRequest{" +
                "installMoudleList=" + installMoudleList + '}';
    }
}
