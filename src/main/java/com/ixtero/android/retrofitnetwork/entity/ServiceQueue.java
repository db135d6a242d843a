/*
 * Models one skill-group record with text fields such as name, icon, announcement, welcome text,
 * work time and config, along with int counters and flags and several long values. Each field is
 * private and exposed only through a plain getter and setter pair. There is no validation,
 * derivation or link between fields; for example, memberCount is not checked against memberLimit.
 * Unset strings read as null and unset numbers as 0.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 技能组的相关bean
 */

public class ServiceQueue
{
    private String announcement;
    /**
     * bits is held as a long, starts at 0, and is never read or tested by this class.
     */
    private long bits;
    private String config;
    /**
     * A long, so it holds values beyond the int range; 0 means it was never set.
     */
    private long createTime;
    private String creator;
    private String extServer;
    private String extension;
    private String icon;
    private String id;
    private String introduce;
    /**
     * memberCount and memberLimit are independent ints, so a count above the limit is accepted;
     * for example, a count of 12 with a limit of 10 is stored as is.
     */
    private int memberCount;
    private int memberFlag;
    private int memberLimit;
    /**
     * Kept apart from timetag; the two long values are stored separately and never compared here.
     */
    private long memberTimeTag;
    private String name;
    /**
     * pid and pname are separate strings, and nothing keeps them consistent with each other.
     */
    private String pid;
    private String pname;
    /**
     * A plain int with no ordering or range rule applied here; it defaults to 0.
     */
    private int priority;
    private long timetag;
    private int type;
    /**
     * validFlag and memberFlag are ints rather than booleans, so any int value can be stored, not
     * only 0 or 1.
     */
    private int validFlag;
    private String welcomeInfo;
    /**
     * Held as one free-form string; no times are parsed here.
     */
    private String workTime;

    public String getAnnouncement() {
        return this.announcement;
    }

    public long getBits() {
        return this.bits;
    }

    public String getConfig() {
        return this.config;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getExtServer() {
        return this.extServer;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getIntroduce() {
        return this.introduce;
    }

    public int getMemberCount() {
        return this.memberCount;
    }

    public int getMemberFlag() {
        return this.memberFlag;
    }

    public int getMemberLimit() {
        return this.memberLimit;
    }

    public long getMemberTimeTag() {
        return this.memberTimeTag;
    }

    public String getName() {
        return this.name;
    }

    public String getPid() {
        return this.pid;
    }

    public String getPname() {
        return this.pname;
    }

    public int getPriority() {
        return this.priority;
    }

    public long getTimetag() {
        return this.timetag;
    }

    public int getType() {
        return this.type;
    }

    public int getValidFlag() {
        return this.validFlag;
    }

    public String getWelcomeInfo() {
        return this.welcomeInfo;
    }

    public String getWorkTime() {
        return this.workTime;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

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

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public void setWelcomeInfo(String welcomeInfo) {
        this.welcomeInfo = welcomeInfo;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

}
