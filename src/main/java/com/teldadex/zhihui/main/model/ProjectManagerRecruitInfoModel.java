/*
 * Carries one project-manager recruitment entry as a plain serializable bean: the project's name,
 * its uri and how many people applied. There are no checks on any value, and totalApply reads 0
 * until it is set.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class ProjectManagerRecruitInfoModel implements Serializable {

    private String projectName;
    private int totalApply;// 总申请人
    private String uri;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getTotalApply() {
        return totalApply;
    }

    public void setTotalApply(int totalApply) {
        this.totalApply = totalApply;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
