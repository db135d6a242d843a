/*
 * Groups the data for one home page into a serializable bean: activity statistics, a list of
 * member entries, organization info and a nested UserInfo. getArticle, getDomain and getUser can
 * return null, while the list getters and the UserInfo string getters substitute empty values.
 */
package com.teldadex.zhihui.main.model;

import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.organization.model.MainMemberModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageBean implements Serializable {

    private DynamicStatistics article; // 动态统计信息
    private List<MainMemberModel> companyusers;
    private OrganizeInfoModel domain; // 我的商会信息
    private UserInfo user; // 个人信息


    public DynamicStatistics getArticle() {
        return article;
    }

    public List<MainMemberModel> getCompanyusers() {
        // When the field is null, each call returns a new empty list that is not stored, so items
        // added to that result are lost. Call setCompanyusers first if additions must be kept.
        return companyusers == null ? new ArrayList<>() : companyusers;
    }

    public OrganizeInfoModel getDomain() {
        return domain;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setArticle(DynamicStatistics article) {
        this.article = article;
    }

    public void setCompanyusers(List<MainMemberModel> companyusers) {
        this.companyusers = companyusers;
    }

    public void setDomain(OrganizeInfoModel domain) {
        this.domain = domain;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    // 个人信息
    public static class UserInfo implements Serializable {
        private String name;
        private String duty;
        private String userPhoto;
        private String username;
        private String introduce;
        private List<JoinedOrganizeModel> domains;
        private boolean authentication; // 实名认证
        /**
         * Starts at -1 instead of Java's default 0, so a UserInfo whose sex was never set can be
         * told apart from one set to 0.
         */
        private int sex = -1;

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public List<JoinedOrganizeModel> getDomains() {
            // Works like getCompanyusers: a null field yields a fresh, unstored empty list on
            // every call.
            return domains == null ? new ArrayList<>() : domains;
        }

        public String getDuty() {
            return duty == null ? "" : duty;
        }

        public String getIntroduce() {
            return introduce == null ? "" : introduce;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getUserPhoto() {
            return userPhoto == null ? "" : userPhoto;
        }

        public String getUsername() {
            return username == null ? "" : username;
        }

        public boolean isAuthentication() {
            return authentication;
        }

        public void setAuthentication(boolean authentication) {
            this.authentication = authentication;
        }

        public void setDomains(List<JoinedOrganizeModel> domains) {
            this.domains = domains;
        }

        public void setDuty(String duty) {
            // Normalizing in both the setter and the getter covers both paths. Values passed
            // through setters are stored as empty strings, and fields still null, as on a new
            // instance, also read back as empty.
            this.duty = duty == null ? "" : duty;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce == null ? "" : introduce;
        }

        public void setName(String name) {
            this.name = name == null ? "" : name;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto == null ? "" : userPhoto;
        }

        public void setUsername(String username) {
            this.username = username == null ? "" : username;
        }
    }
}
