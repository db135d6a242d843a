package com.teldadex.zhihui.main.model;

/**
 * A row of a settings list (SettingAdapter): its name, a detail text (icon), whether its switch
 * is on (visible), and its kind (sort: 2 switch, 3 account header, 4 spacer, 5 divider, else a
 * text row).
 */
public class AppSummary {
    private String name;
    private String icon;
    private boolean visible;
    private int sort;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getSort() {
        return sort;
    }
}
