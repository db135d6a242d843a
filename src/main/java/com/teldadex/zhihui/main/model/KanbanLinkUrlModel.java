/*
 * Holds link strings for the board sections in a serializable bean whose properties keep their
 * underscore spellings, so accessor names such as getChamber_groupList must match them exactly.
 * Most field names line up with KanbanModel's sections (chamber, conversation, industryArticle,
 * mall, saas, task, zhaogong); insurance has no matching section there. KanbanModel.getLinkUrl can
 * hand out an empty instance, and no getter here supplies a default, so any link may be null.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class KanbanLinkUrlModel implements Serializable {

    /**
     * The chamber_ pair and the zhaogong_ triple each give several links for one KanbanModel
     * section. The zhaogong_ links are split by leader and worker, and by homepage and mine.
     */
    private String chamber_groupList;
    private String chamber_growthPlan;
    private String conversation;
    private String industryArticle;
    private String insurance;
    /**
     * mall_huazhu and mall_teldadex pair with the huazhu and teldadex commodity lists in
     * MallModel.
     */
    private String mall_huazhu;
    private String mall_teldadex;
    private String saas;
    private String task;
    private String zhaogong_leader_homepage;
    private String zhaogong_leader_mine;
    private String zhaogong_worker_homepage;

    public String getChamber_groupList() {
        return chamber_groupList;
    }

    public String getChamber_growthPlan() {
        return chamber_growthPlan;
    }

    public String getConversation() {
        return conversation;
    }

    public String getIndustryArticle() {
        return industryArticle;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getMall_huazhu() {
        return mall_huazhu;
    }

    public String getMall_teldadex() {
        return mall_teldadex;
    }

    public String getSaas() {
        return saas;
    }

    public String getTask() {
        return task;
    }

    public String getZhaogong_leader_homepage() {
        return zhaogong_leader_homepage;
    }

    public String getZhaogong_leader_mine() {
        return zhaogong_leader_mine;
    }

    public String getZhaogong_worker_homepage() {
        return zhaogong_worker_homepage;
    }

    public void setChamber_groupList(String chamber_groupList) {
        this.chamber_groupList = chamber_groupList;
    }

    public void setChamber_growthPlan(String chamber_growthPlan) {
        this.chamber_growthPlan = chamber_growthPlan;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public void setIndustryArticle(String industryArticle) {
        this.industryArticle = industryArticle;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setMall_huazhu(String mall_huazhu) {
        this.mall_huazhu = mall_huazhu;
    }

    public void setMall_teldadex(String mall_teldadex) {
        this.mall_teldadex = mall_teldadex;
    }

    public void setSaas(String saas) {
        this.saas = saas;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setZhaogong_leader_homepage(String zhaogong_leader_homepage) {
        this.zhaogong_leader_homepage = zhaogong_leader_homepage;
    }

    public void setZhaogong_leader_mine(String zhaogong_leader_mine) {
        this.zhaogong_leader_mine = zhaogong_leader_mine;
    }

    public void setZhaogong_worker_homepage(String zhaogong_worker_homepage) {
        this.zhaogong_worker_homepage = zhaogong_worker_homepage;
    }
}
