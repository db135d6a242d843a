/*
 * Carries a meeting request as mutable string properties plus a list of MeetingUser entries, read
 * and written through plain getters and setters. Every string field except globalConferenceID
 * starts as an empty string, so callers that never set them get "" rather than null;
 * globalConferenceID and users start as null. toString reports only some of the fields and renames
 * several of them in its output.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.List;

/**
 * Meeting的请求数据
 */

public class MeetingReq
{
    /**
     * The one string field with no initializer, so it stays null until setGlobalConferenceID runs.
     */
    private String globalConferenceID;
    private String conferenceId = "";
    private String subject = "";
    /**
     * Spelled starTime, and getStarTime and setStarTime keep that same spelling.
     */
    private String starTime = "";
    private String endTime = "";
    private String timeZoneId = "";
    /**
     * attendeeAmount is held as a String rather than a number, so any count is passed and stored
     * in text form.
     */
    private String attendeeAmount = "";
    private String hostName = "";
    private String creator = "";
    private String openType = "";
    private String passwd = "";
    private String description = "";
    private String mailTemplateLocal = "";
    private String beforehandTime = "";
    private String webBaseUrl = "";
    private String teamId = "";
    private String conferencePattern = "";
    private String curUserId = "";
    private String resultjson = "";

    /**
     * No initializer, so getUsers returns null until setUsers is called; setUsers keeps the
     * caller's list reference, so later changes to that list show here.
     */
    private List<MeetingUser> users;

    public String getAttendeeAmount() {
        return attendeeAmount;
    }

    public String getBeforehandTime() {
        return beforehandTime;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getConferencePattern() {
        return conferencePattern;
    }

    public String getCreator() {
        return creator;
    }

    public String getCurUserId() {
        return curUserId;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGlobalConferenceID() {
        return globalConferenceID;
    }

    public String getHostName() {
        return hostName;
    }

    public String getMailTemplateLocal() {
        return mailTemplateLocal;
    }

    public String getOpenType() {
        return openType;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getResultjson() {
        return resultjson;
    }

    public String getStarTime() {
        return starTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public List<MeetingUser> getUsers() {
        return users;
    }

    public String getWebBaseUrl() {
        return webBaseUrl;
    }

    public void setAttendeeAmount(String attendeeAmount) {
        this.attendeeAmount = attendeeAmount;
    }

    public void setBeforehandTime(String beforehandTime) {
        this.beforehandTime = beforehandTime;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setConferencePattern(String conferencePattern) {
        this.conferencePattern = conferencePattern;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGlobalConferenceID(String globalConferenceID) {
        this.globalConferenceID = globalConferenceID;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setMailTemplateLocal(String mailTemplateLocal) {
        this.mailTemplateLocal = mailTemplateLocal;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setResultjson(String resultjson) {
        this.resultjson = resultjson;
    }

    public void setStarTime(String starTime) {
        this.starTime = starTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setUsers(List<MeetingUser> users) {
        this.users = users;
    }

    public void setWebBaseUrl(String webBaseUrl) {
        this.webBaseUrl = webBaseUrl;
    }

    /**
     * Builds a one-line summary of six fields. webBaseUrl is printed under the label roomURL,
     * passwd under roomPIN and subject under name, while times, users and the other fields are
     * left out. For example, a fresh object yields "Meeting [globalConferenceID=null, roomURL=,
     * roomPIN=, conferenceId=, name=, resultjson=]", because only globalConferenceID lacks an
     * empty-string default.
     */
    public String toString() {
        return "Meeting [globalConferenceID=" + this.globalConferenceID + ", roomURL=" + this.webBaseUrl + ", roomPIN=" + this.passwd + ", conferenceId="
                + this.conferenceId + ", name=" + this.subject + ", resultjson=" + this.resultjson + "]";
    }

}
