package com.teldadex.sdk.uikit.model;

/**
 * A row of the contact selector's first list: the kind of target it opens, with its icon.
 */
public class ObjectSelectModel {

    public final int resId;
    private final String name;

    public ObjectSelectModel(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
