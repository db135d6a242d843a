/*
 * Holds the huazhu and teldadex commodity lists behind KanbanModel's mall section. Each getter
 * creates and stores an empty list when its field is null, so additions to the returned list
 * persist.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallModel implements Serializable {
    private List<Commodity> huazhu;
    private List<Commodity> teldadex;

    public List<Commodity> getHuazhu() {
        if (huazhu == null) {
            huazhu = new ArrayList<>();
        }
        return huazhu;
    }

    public List<Commodity> getTeldadex() {
        if (teldadex == null) {
            teldadex = new ArrayList<>();
        }
        return teldadex;
    }

    public void setHuazhu(List<Commodity> huazhu) {
        this.huazhu = huazhu;
    }

    public void setTeldadex(List<Commodity> teldadex) {
        this.teldadex = teldadex;
    }
}
