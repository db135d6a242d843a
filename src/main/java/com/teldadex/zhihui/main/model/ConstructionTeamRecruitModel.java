/*
 * Holds one construction team recruitment entry: the amount as text, the project name and a uri.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * 建筑工程招聘
 */
public class ConstructionTeamRecruitModel implements Serializable {

    private String amount;
    private String projectName;// 项目名称
    private String uri;

    public String getAmount() {
        // A null amount reads as "-", but an empty string is returned as is, and the field itself
        // stays null.
        return amount == null ? "-" : amount;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUri() {
        return uri;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
