/*
 * Bundles association groups and growth plans. When a field is null, its getter creates and stores
 * an empty ArrayList, so neither getter returns null, and items added to the returned list stay in
 * this object.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Chamber implements Serializable {

    private List<ChamberCommerceModel> groupList;
    private List<GrowthPlanModel> growthPlan;

    public List<ChamberCommerceModel> getGroupList() {
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        return groupList;
    }

    public List<GrowthPlanModel> getGrowthPlan() {
        if (growthPlan == null) {
            growthPlan = new ArrayList<>();
        }
        return growthPlan;
    }

    public void setGroupList(List<ChamberCommerceModel> groupList) {
        this.groupList = groupList;
    }

    public void setGrowthPlan(List<GrowthPlanModel> growthPlan) {
        this.growthPlan = growthPlan;
    }
}
