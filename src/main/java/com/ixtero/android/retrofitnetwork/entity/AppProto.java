/*
 * Holds the App record describing one application entry: its name, per-platform URLs, icon, group,
 * creator, tags, priority and a platform code. newBuilder hands out a Builder, which is a subclass
 * of App, and each chainable setter writes its field and returns the same object. The builder and
 * the result are therefore one instance, and build simply returns it. Because nothing is copied,
 * changing a field after build also changes the object already handed out.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class AppProto {

    private AppProto() {
    }

    // 定义消息单位
    public static class App {

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The string fields start as null, the boolean as false and the ints as 0 until they are
         * set.
         */
        String androidurl;

        String appdesc;

        String browser;

        String creationdate;

        String creator;

        String groupid;

        String icon;

        String id;

        String iosurl;

        boolean issso;

        String name;

        String pcurl;

        int platform;

        int priority;

        String tags;

        private App() {
        }

        public String getAndroidurl() {
            return androidurl;
        }

        public String getAppdesc() {
            return appdesc;
        }

        public String getBrowser() {
            return browser;
        }

        public String getCreationdate() {
            return creationdate;
        }

        public String getCreator() {
            return creator;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getIosurl() {
            return iosurl;
        }

        public String getName() {
            return name;
        }

        public String getPcurl() {
            return pcurl;
        }

        public int getPlatform() {
            return platform;
        }

        public int getPriority() {
            return priority;
        }

        public String getTags() {
            return tags;
        }

        public boolean isIssso() {
            return issso;
        }

        public App setAndroidurl(String value) {
            this.androidurl = value;
            return this;
        }

        public App setAppdesc(String value) {
            this.appdesc = value;
            return this;
        }

        /**
         * Unlike the other setters, this one returns void, so it cannot sit inside a setter chain
         * and must be called as a separate statement.
         */
        public void setBrowser(String browser) {
            this.browser = browser;
        }

        public App setCreationdate(String value) {
            this.creationdate = value;
            return this;
        }

        public App setCreator(String value) {
            this.creator = value;
            return this;
        }

        public App setGroupid(String value) {
            this.groupid = value;
            return this;
        }

        public App setIcon(String value) {
            this.icon = value;
            return this;
        }

        public App setId(String value) {
            this.id = value;
            return this;
        }

        public App setIosurl(String value) {
            this.iosurl = value;
            return this;
        }

        public App setIssso(boolean value) {
            this.issso = value;
            return this;
        }

        public App setName(String value) {
            this.name = value;
            return this;
        }

        public App setPcurl(String value) {
            this.pcurl = value;
            return this;
        }

        public App setPlatform(int value) {
            this.platform = value;
            return this;
        }

        public App setPriority(int value) {
            this.priority = value;
            return this;
        }

        public App setTags(String value) {
            this.tags = value;
            return this;
        }

        public App build() {
            return this;
        }

        /**
         * Adds nothing but a build override identical to App's, so a Builder behaves exactly like
         * an App.
         */
        public static final class Builder extends App {

            public App build() {
                return this;
            }
        }

    }
}
