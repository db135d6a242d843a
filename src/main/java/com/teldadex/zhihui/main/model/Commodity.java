package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * A mall item shown on the board: its name and its price as text.
 */
public class Commodity implements Serializable {
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
