/*
 * Holds a group's stored state as a mutable bean: profile text such as name, announcement,
 * introduction and icon, permission mode codes, creation data, member counters, mute flags and
 * time tags. Unlike the request classes nearby, it has no builder and every setter returns void,
 * so values are set one statement at a time rather than chained. No method checks or converts a
 * value. Each getter returns the field as last set, and unset fields keep the Java defaults of
 * null, 0 or false.
 */
package com.ixtero.android.retrofitnetwork.entity;

public class TeamProto {

    /**
     * Created with the default constructor and filled field by field; no constructor takes
     * arguments.
     */
    public static class Team {
        String  announcement;//群公告
        /**
         * 0:关闭 1:打开
         */
        long    bits;//群消息过滤
        /**
         * 群成员设置
         */
        String  config;
        /**
         * 0:所有人都可以修改扩展 1:只有管理员可以修改扩展 2:只有群主才可以修改扩展
         */
        int     teamExtensionUpdateMode;
        /**
         * 0:不需要被邀请人同意加入群 1:需要被邀请人同意加入群
         */
        int     teamBeInviteMode;
        /**
         * 0:所有人都可以修改群信息 1:只有管理员才可以修改 2:只有群主才可以修改
         */
        int     teamUpdateMode;
        /**
         * 0：所有人都可以拉人 1：只有管理员才可以拉人 2:只有群主才能拉人
         */
        int     teamInviteMode;
        /**
         * Unlike the mode fields above, it has no listed range, and nothing in this class checks
         * the value.
         */
        int     teamType;
        /**
         * 创建时间
         */
        long    createTime;
        /**
         * 创建者
         */
        String  creator;
        String  extServer;
        /**
         * 群扩展字段，服务器不关心内容，只负责存储
         */
        String  extension;
        /**
         * 群头像
         */
        String  icon;
        /**
         * 群ID
         */
        String  id;
        /**
         * 群简介
         */
        String  introduce;
        /**
         * 是否是管理员
         */
        boolean isManager;
        /**
         * 群人数
         */
        int     memberCount;
        int     memberFlag;
        /**
         * Kept separately from memberCount. Nothing here compares the two, so setMemberCount
         * accepts a count above this limit.
         */
        int     memberLimit;
        /**
         * 用户信息更新时间
         */
        long    memberTimeTag;
        /**
         * 群名称
         */
        String  name;
        /**
         * 是否全员禁言
         */
        boolean allMute;
        /**
         * 群成员禁言设置
         */
        boolean bMute;
        /**
         * 时间戳
         */
        long    timetag;
        int     validFlag;
        int     verifyType;
        String pid;

        public String getAnnouncement() {
            return announcement;
        }

        public long getBits() {
            return bits;
        }

        public String getConfig() {
            return config;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public String getExtServer() {
            return extServer;
        }

        public String getExtension() {
            return extension;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public int getMemberFlag() {
            return memberFlag;
        }

        public int getMemberLimit() {
            return memberLimit;
        }

        public long getMemberTimeTag() {
            return memberTimeTag;
        }

        public String getName() {
            return name;
        }

        public String getPid() {
            return pid;
        }

        public int getTeamBeInviteMode() {
            return teamBeInviteMode;
        }

        public int getTeamExtensionUpdateMode() {
            return teamExtensionUpdateMode;
        }

        public int getTeamInviteMode() {
            return teamInviteMode;
        }

        public int getTeamType() {
            return teamType;
        }

        public int getTeamUpdateMode() {
            return teamUpdateMode;
        }

        public long getTimetag() {
            return timetag;
        }

        public int getValidFlag() {
            return validFlag;
        }

        public int getVerifyType() {
            return verifyType;
        }

        public boolean isAllMute() {
            return allMute;
        }

        /**
         * Returns the isManager field; the getter shares the field's name. Because the setter is
         * setManager, JavaBeans naming rules see a boolean property called manager, not isManager.
         */
        public boolean isManager() {
            return isManager;
        }

        /**
         * JavaBeans naming turns the isbMute and setbMute pair into a property named bMute, which
         * matches the field.
         */
        public boolean isbMute() {
            return bMute;
        }

        /**
         * Changes only allMute. bMute is a separate field and keeps its value.
         */
        public void setAllMute(boolean allMute) {
            this.allMute = allMute;
        }

        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }

        /**
         * Accepts any long without checking it against the two codes documented on the field.
         */
        public void setBits(long bits) {
            this.bits = bits;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setExtServer(String extServer) {
            this.extServer = extServer;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        /**
         * The parameter is named manager while the field is isManager, which is why the assignment
         * needs no this prefix.
         */
        public void setManager(boolean manager) {
            isManager = manager;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setMemberFlag(int memberFlag) {
            this.memberFlag = memberFlag;
        }

        public void setMemberLimit(int memberLimit) {
            this.memberLimit = memberLimit;
        }

        public void setMemberTimeTag(long memberTimeTag) {
            this.memberTimeTag = memberTimeTag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        /**
         * Like setTeamExtensionUpdateMode, setTeamInviteMode and setTeamUpdateMode, it stores any
         * int. The codes listed on the mode fields are not enforced here.
         */
        public void setTeamBeInviteMode(int teamBeInviteMode) {
            this.teamBeInviteMode = teamBeInviteMode;
        }

        public void setTeamExtensionUpdateMode(int teamExtensionUpdateMode) {
            this.teamExtensionUpdateMode = teamExtensionUpdateMode;
        }

        public void setTeamInviteMode(int teamInviteMode) {
            this.teamInviteMode = teamInviteMode;
        }

        public void setTeamType(int teamType) {
            this.teamType = teamType;
        }

        public void setTeamUpdateMode(int teamUpdateMode) {
            this.teamUpdateMode = teamUpdateMode;
        }

        public void setTimetag(long timetag) {
            this.timetag = timetag;
        }

        public void setValidFlag(int validFlag) {
            this.validFlag = validFlag;
        }

        public void setVerifyType(int verifyType) {
            this.verifyType = verifyType;
        }

        public void setbMute(boolean bMute) {
            this.bMute = bMute;
        }
    }
}
