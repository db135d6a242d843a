/*
 * Mutable data holder for one application entry, the element type of the list that the settings
 * service's app-list fetch returns. Each of its twelve string properties has a plain getter and
 * setter with no validation or conversion, so callers read back exactly what was stored.
 */
package com.ixtero.android.sdk.settings.model;

public class IxteRoApp {
    /**
     * Every field starts as an empty string rather than null, so each getter on a freshly built
     * instance returns "". A setter given null does store null, and later reads return that null.
     */
    private String id = "";
    private String name = "";
    private String icon = "";
    private String creator = "";
    private String appdesc = "";
    private String tags = "";
    /**
     * creationdate is kept as raw text; nothing here parses it or checks its format.
     */
    private String creationdate = "";
    /**
     * pcurl, iosurl and androidurl are separate strings, and no getter falls back to another one
     * when its own value is empty.
     */
    private String pcurl = "";
    private String iosurl = "";
    private String androidurl = "";
    private String groupid = "";
    private String browser = "";

    public String getId() {
        return id;
    }

    /**
     * Setters assign directly, with no trimming, null check or change notification.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAppdesc() {
        return appdesc;
    }

    public void setAppdesc(String appdesc) {
        this.appdesc = appdesc;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public String getPcurl() {
        return pcurl;
    }

    public void setPcurl(String pcurl) {
        this.pcurl = pcurl;
    }

    public String getIosurl() {
        return iosurl;
    }

    public void setIosurl(String iosurl) {
        this.iosurl = iosurl;
    }

    public String getAndroidurl() {
        return androidurl;
    }

    public void setAndroidurl(String androidurl) {
        this.androidurl = androidurl;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
