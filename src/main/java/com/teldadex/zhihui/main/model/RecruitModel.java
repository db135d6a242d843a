/*
 * Groups four recruitment lists, one per role, returned together in a single serializable object.
 * When a list is null, its getter creates an empty ArrayList and stores it, so callers always get
 * a non-null list and any items they add are kept. The setters store the given list as is,
 * including null, which the next getter call replaces with an empty list.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecruitModel implements Serializable {
    private List<ConstructionLeaderRecruitInfoModel> projectHeaderTwoVOList;// 施工队长招聘信息对象
    private List<ProjectManagerRecruitInfoModel> projectListFkDomainVOList;// 项目经理招聘信息对象
    private List<ConstructionWorkerRecruitModel> tHireInfoList; // 施工工人招聘信息对象
    private List<ConstructionTeamRecruitModel> tProjectList;// 施工队招聘信息对象

    public List<ConstructionLeaderRecruitInfoModel> getProjectHeaderTwoVOList() {
        // Because the list is created lazily, a deserialized object with this list missing still
        // yields an empty list rather than null, and every later call returns that same list
        // instance.
        if(projectHeaderTwoVOList == null){
            projectHeaderTwoVOList = new ArrayList<>();
        }
        return projectHeaderTwoVOList;
    }

    public List<ProjectManagerRecruitInfoModel> getProjectListFkDomainVOList() {
        if(projectListFkDomainVOList == null){
            projectListFkDomainVOList = new ArrayList<>();
        }
        return projectListFkDomainVOList;
    }

    public List<ConstructionWorkerRecruitModel> gettHireInfoList() {
        if(tHireInfoList == null){
            tHireInfoList = new ArrayList<>();
        }
        return tHireInfoList;
    }

    public List<ConstructionTeamRecruitModel> gettProjectList() {
        if(tProjectList == null){
            tProjectList = new ArrayList<>();
        }
        return tProjectList;
    }

    public void setProjectHeaderTwoVOList(List<ConstructionLeaderRecruitInfoModel> projectHeaderTwoVOList) {
        this.projectHeaderTwoVOList = projectHeaderTwoVOList;
    }

    public void setProjectListFkDomainVOList(List<ProjectManagerRecruitInfoModel> projectListFkDomainVOList) {
        this.projectListFkDomainVOList = projectListFkDomainVOList;
    }

    public void settHireInfoList(List<ConstructionWorkerRecruitModel> tHireInfoList) {
        this.tHireInfoList = tHireInfoList;
    }

    public void settProjectList(List<ConstructionTeamRecruitModel> tProjectList) {
        this.tProjectList = tProjectList;
    }
}
