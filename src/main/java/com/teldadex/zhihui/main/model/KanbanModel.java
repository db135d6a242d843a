/*
 * Aggregates every section one board needs into a single serializable bean: chamber, conversation,
 * articles, links, mall, oa, saas, tasks and zhaogong. The first time a getter finds its field
 * null, it creates an empty object or list and stores it. Callers therefore never receive null,
 * and changes made to the returned object stay in this model. A setter may store null, and the
 * next get then replaces it with a fresh empty instance.
 */
package com.teldadex.zhihui.main.model;

import com.teldadex.zhihui.schedule.model.DailyTaskResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KanbanModel implements Serializable {

    private Chamber chamber; // 商会信息
    private ConversationModel conversation; // 会话信息
    private List<IndustryArticle> industryArticle;
    private KanbanLinkUrlModel linkUrl;
    private MallModel mall;
    private DailyTaskResult oa; // oa信息
    private ProjectSaasModel saas; // saas信息
    private List<TaskModel> task; // 任务信息
    private RecruitModel zhaogong; // 招工信息

    /**
     * Lazy creation needs each section type to have a no-argument constructor. Unlike
     * HomePageBean, the new instance is kept, so a second call returns the same object.
     */
    public Chamber getChamber() {
        if (chamber == null) {
            chamber = new Chamber();
        }
        return chamber;
    }

    public ConversationModel getConversation() {
        if (conversation == null) {
            conversation = new ConversationModel();
        }
        return conversation;
    }

    public List<IndustryArticle> getIndustryArticle() {
        if (industryArticle == null) {
            industryArticle = new ArrayList<>();
        }
        return industryArticle;
    }

    public KanbanLinkUrlModel getLinkUrl() {
        if (linkUrl == null) {
            linkUrl = new KanbanLinkUrlModel();
        }
        return linkUrl;
    }

    public MallModel getMall() {
        if (mall == null) {
            mall = new MallModel();
        }
        return mall;
    }

    /**
     * The oa section reuses the schedule package's DailyTaskResult, so changes to that type change
     * what this model carries.
     */
    public DailyTaskResult getOa() {
        if (oa == null) {
            oa = new DailyTaskResult();
        }
        return oa;
    }

    public ProjectSaasModel getSaas() {
        if (saas == null) {
            saas = new ProjectSaasModel();
        }
        return saas;
    }

    public List<TaskModel> getTask() {
        if (task == null) {
            task = new ArrayList<>();
        }
        return task;
    }

    public RecruitModel getZhaogong() {
        if (zhaogong == null) {
            zhaogong = new RecruitModel();
        }
        return zhaogong;
    }

    public void setChamber(Chamber chamber) {
        this.chamber = chamber;
    }

    public void setConversation(ConversationModel conversation) {
        this.conversation = conversation;
    }

    public void setIndustryArticle(List<IndustryArticle> industryArticle) {
        this.industryArticle = industryArticle;
    }

    public void setLinkUrl(KanbanLinkUrlModel linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMall(MallModel mall) {
        this.mall = mall;
    }

    public void setOa(DailyTaskResult oa) {
        this.oa = oa;
    }

    public void setSaas(ProjectSaasModel saas) {
        this.saas = saas;
    }

    public void setTask(List<TaskModel> task) {
        this.task = task;
    }

    public void setZhaogong(RecruitModel zhaogong) {
        this.zhaogong = zhaogong;
    }
}
