/*
 * Carries the user profile response: three permission flags, basic account data in User, profile
 * details in UserInfo, and one DomainInfo per domain the user belongs to. The outer object and its
 * nested types are plain serializable beans. Only UserInfo turns null into "", in both its getters
 * and its setters, so its strings never read null. User, DomainInfo and the outer getters return
 * stored values as they are, so domains, user and userInfo can all be null.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoResp implements Serializable {

    /**
     * Primitive booleans, so a response that lacks any of the three flags reads false for it.
     */
    private boolean authentication;
    /**
     * articleAdmin and franchiseeAdmin are separate flags, and nothing here makes one imply the
     * other.
     */
    private boolean articleAdmin; // 媒体管理员权限
    private boolean franchiseeAdmin; // 工程管理员
    private User user;
    private UserInfo userInfo;
    /**
     * Declared as ArrayList rather than List, so setDomains accepts only an ArrayList.
     */
    private ArrayList<DomainInfo> domains;

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public boolean isArticleAdmin() {
        return articleAdmin;
    }

    public void setArticleAdmin(boolean articleAdmin) {
        this.articleAdmin = articleAdmin;
    }

    public boolean isFranchiseeAdmin() {
        return franchiseeAdmin;
    }

    public void setFranchiseeAdmin(boolean franchiseeAdmin) {
        this.franchiseeAdmin = franchiseeAdmin;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this response.
     */
    public ArrayList<DomainInfo> getDomains() {
        return domains;
    }

    public void setDomains(ArrayList<DomainInfo> domains) {
        this.domains = domains;
    }

    /**
     * Account contact fields, with no null handling, unlike UserInfo.
     */
    public static class User implements Serializable {

        private String email;
        private String mobile;
        private String name;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Each setter stores "" for null and each getter also falls back to "", so a field that was
     * never set still reads as "" through its getter.
     */
    public static class UserInfo implements Serializable {

        private String duty;
        private String fkDomain;
        private String idcard;
        private String introduce;
        /**
         * An empty string, not null, marks a missing uri, so code checking for it should test for
         * emptiness.
         */
        private String uri;
        private String username;

        public String getDuty() {
            return duty == null ? "":duty;
        }

        public void setDuty(String duty) {
            this.duty = duty == null ? "":duty;
        }

        public String getFkDomain() {
            return fkDomain == null ? "":fkDomain;
        }

        public void setFkDomain(String fkDomain) {
            this.fkDomain = fkDomain == null ? "":fkDomain;
        }

        public String getIdcard() {
            return idcard == null ? "":idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard == null ? "":idcard;
        }

        public String getIntroduce() {
            return introduce == null ? "":introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce == null ? "":introduce;
        }

        public String getUri() {
            return uri == null ? "":uri;
        }

        public void setUri(String uri) {
            this.uri = uri == null ? "":uri;
        }

        public String getUsername() {
            return username == null ? "":username;
        }

        public void setUsername(String username) {
            this.username = username == null ? "":username;
        }
    }

    /**
     * One organization entry: admin and auth flags, department and duty lists, a logo, a name, a
     * uri and a work number.
     */
    public static class DomainInfo implements Serializable {

        /**
         * Both flags are primitive and read false when absent.
         */
        private boolean admin;
        private boolean auth;
        /**
         * List fields are returned as stored, with no copy and no empty fallback, so they may be
         * null.
         */
        private List<String> childDepts;
        private List<String> depts;
        private String domainLogo;
        private String domainName;
        private String domainUri;
        private List<String> dutys;
        /**
         * The work number is a string, so leading zeros or letters are kept as given.
         */
        private String workNum;

        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public boolean isAuth() {
            return auth;
        }

        public void setAuth(boolean auth) {
            this.auth = auth;
        }

        public List<String> getChildDepts() {
            return childDepts;
        }

        public void setChildDepts(List<String> childDepts) {
            this.childDepts = childDepts;
        }

        public List<String> getDepts() {
            return depts;
        }

        public void setDepts(List<String> depts) {
            this.depts = depts;
        }

        public String getDomainLogo() {
            return domainLogo;
        }

        public void setDomainLogo(String domainLogo) {
            this.domainLogo = domainLogo;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public String getDomainUri() {
            return domainUri;
        }

        public void setDomainUri(String domainUri) {
            this.domainUri = domainUri;
        }

        public List<String> getDutys() {
            return dutys;
        }

        public void setDutys(List<String> dutys) {
            this.dutys = dutys;
        }

        public String getWorkNum() {
            return workNum;
        }

        public void setWorkNum(String workNum) {
            this.workNum = workNum;
        }
    }
}
