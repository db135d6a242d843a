/*
 * Holds one user's profile data: a Count block of activity numbers, memberIntegral kept as text,
 * and a nested User record. On first read, getCount and getUser store new empty objects and
 * getMemberIntegral stores "0" for an empty value. Later reads and edits therefore see the same
 * stored value. The nested User does no such work, and its getters return whatever was set,
 * including null.
 */
package com.teldadex.zhihui.main.model;

import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;

import java.io.Serializable;
import java.util.List;

public class MineInfoModel implements Serializable {

    private Count count;
    private String memberIntegral;
    private User user;

    public Count getCount() {
        if (count == null) {
            count = new Count();
        }
        return count;
    }

    public String getMemberIntegral() {
        // Whatever StringUtils.isEmpty reports as empty is replaced by "0" and written back. An
        // empty value can be stored again only through setMemberIntegral, and it lasts only until
        // the next get.
        if (StringUtils.isEmpty(memberIntegral)) {
            memberIntegral = "0";
        }
        return memberIntegral;
    }

    public User getUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public void setMemberIntegral(String memberIntegral) {
        this.memberIntegral = memberIntegral;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Eight int counters that start at 0. Next to DynamicStatistics they are int rather than long
     * and add friendNumber, so a count above Integer.MAX_VALUE (2147483647) cannot be held here.
     */
    public static class Count implements Serializable {
        private int articleNumber;
        private int commentNumber;
        private int fanNumber;
        private int followNumber;
        private int friendNumber;
        private int likeNumber;
        private int shareNumber;
        private int viewNumber;

        public int getArticleNumber() {
            return articleNumber;
        }

        public int getCommentNumber() {
            return commentNumber;
        }

        public int getFanNumber() {
            return fanNumber;
        }

        public int getFollowNumber() {
            return followNumber;
        }

        public int getFriendNumber() {
            return friendNumber;
        }

        public int getLikeNumber() {
            return likeNumber;
        }

        public int getShareNumber() {
            return shareNumber;
        }

        public int getViewNumber() {
            return viewNumber;
        }

        public void setArticleNumber(int articleNumber) {
            this.articleNumber = articleNumber;
        }

        public void setCommentNumber(int commentNumber) {
            this.commentNumber = commentNumber;
        }

        public void setFanNumber(int fanNumber) {
            this.fanNumber = fanNumber;
        }

        public void setFollowNumber(int followNumber) {
            this.followNumber = followNumber;
        }

        public void setFriendNumber(int friendNumber) {
            this.friendNumber = friendNumber;
        }

        public void setLikeNumber(int likeNumber) {
            this.likeNumber = likeNumber;
        }

        public void setShareNumber(int shareNumber) {
            this.shareNumber = shareNumber;
        }

        public void setViewNumber(int viewNumber) {
            this.viewNumber = viewNumber;
        }
    }

    /**
     * Unlike HomePageBean.UserInfo, this User keeps nulls as they are, leaves sex at 0 rather than
     * -1 and adds idcard. getDomains can return null, so callers must check before iterating.
     */
    public static class User implements Serializable {
        private boolean authentication;
        private List<JoinedOrganizeModel> domains;
        private String duty;
        private String idcard;
        private String introduce;
        private String name;
        /**
         * Defaults to 0, so an unset value reads the same as an explicit 0.
         */
        private int sex;
        private String userPhoto;
        private String username;

        public List<JoinedOrganizeModel> getDomains() {
            return domains;
        }

        public String getDuty() {
            return duty;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getUsername() {
            return username;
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
            this.duty = duty;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
