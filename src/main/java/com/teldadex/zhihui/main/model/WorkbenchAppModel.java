package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * An app of the workbench. status "2" means the app has expired; androidUrl is what the app
 * opens, and unReadCount the badge shown on its icon.
 */
public class WorkbenchAppModel implements Serializable {
    private String uri;
    private String applicationName;
    private String icon;
    private String androidUrl;
    private String status;
    private int unReadCount;

    public String getUri() {
        return uri;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getIcon() {
        return icon;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getStatus() {
        return status;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
