/*
 * Mutable value object implementing the SDK's TeamMember interface, filled field by field through
 * setters instead of coming from the SDK. Most getters return the stored field directly. A
 * protected constructor restores part of the state from a Parcel.
 */
package com.teldadex.sdk.uikit.session.bean;

import android.os.Parcel;

import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.Map;

public class TeamMemberVO implements TeamMember {
    String acctount;
    long joinTime;
    String teamNick;
    String tid;
    boolean inTeam;//标记是否在群里，true标识，false移除出群
    /**
     * getExtension returns this same reference, so callers share the map instance that was passed
     * to setExtendsion.
     */
    Map<String, Object> extendsion;

    boolean mute;//是否被禁言

    TeamMemberType type;
    String name;

    public TeamMemberVO(){
    }

    public void setAcctount(String acctount) {
        this.acctount = acctount;
    }

    @Override
    public String getAccount() {
        return acctount;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extendsion;
    }

    public void setExtendsion(Map<String, Object> extendsion) {
        this.extendsion = extendsion;
    }

    public void setInTeam(boolean inTeam) {
        this.inTeam = inTeam;
    }

    @Override
    public boolean isInTeam() {
        return inTeam;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return null;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String getTid() {
        return tid;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    @Override
    public void setTypeValue(int typeValue) {

    }

    /**
     * Fields are read in a fixed order: account, join time, team nick, tid, then inTeam and mute
     * as single bytes, where any nonzero byte means true. Whatever writes the Parcel must use
     * exactly this order. Name, type and extension are not read, so they stay null.
     */
    protected TeamMemberVO(Parcel in) {
        acctount = in.readString();
        joinTime = in.readLong();
        teamNick = in.readString();
        tid = in.readString();
        inTeam = in.readByte() != 0;
        mute = in.readByte() != 0;
    }

}
