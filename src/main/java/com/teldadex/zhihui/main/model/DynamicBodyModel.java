/*
 * Holds one selectable option in four public fields; the full constructor sets each one, while the
 * empty constructor leaves isSelect false, the strings null and type 0.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class DynamicBodyModel implements Serializable {

    private static final long serialVersionUID = -5097768342010041906L;

    public boolean isSelect;
    public String title;
    public String des;
    public int type;

    public DynamicBodyModel(boolean isSelect, String title, String des, int type) {
        this.isSelect = isSelect;
        this.title = title;
        this.des = des;
        this.type = type;
    }

    public DynamicBodyModel() {

    }
}
