/*
 * Holds one leader recruitment entry for a construction project: the project name, a uri and the
 * total number of applications as an int. Accessors apply no defaults, so totalApply starts at 0.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * 建筑工程组长招聘
 */
public class ConstructionLeaderRecruitInfoModel implements Serializable {

    private String projectName;
    private int totalApply;
    private String uri;

    public String getProjectName() {
        return projectName;
    }

    public int getTotalApply() {
        return totalApply;
    }

    public String getUri() {
        return uri;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setTotalApply(int totalApply) {
        this.totalApply = totalApply;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
