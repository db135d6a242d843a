package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * A task shown on the board.
 */
public class TaskModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
