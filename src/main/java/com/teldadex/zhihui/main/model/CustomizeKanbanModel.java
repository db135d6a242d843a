package com.teldadex.zhihui.main.model;

/**
 * One card of the board: its view type (the card's layout) and the data that type binds.
 */
public class CustomizeKanbanModel {

    private final int viewType;
    private final Object object;

    public CustomizeKanbanModel(int viewType, Object object) {
        this.viewType = viewType;
        this.object = object;
    }

    public int getViewType() {
        return viewType;
    }

    public Object getObject() {
        return object;
    }
}
