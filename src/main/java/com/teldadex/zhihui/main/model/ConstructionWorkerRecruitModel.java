/*
 * Holds one worker recruitment entry: a daily wage and a skill level, both kept as text so no
 * number or format check happens, plus a uri. Each getter returns null for a field that was never
 * set.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * 工人招聘专用
 */
public class ConstructionWorkerRecruitModel implements Serializable {

    private String dailyPrice;// 日工价
    private String professional;// 等级
    private String uri;

    public String getDailyPrice() {
        return dailyPrice;
    }

    public String getProfessional() {
        return professional;
    }

    public String getUri() {
        return uri;
    }



    public void setDailyPrice(String dailyPrice) {
        this.dailyPrice = dailyPrice;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
