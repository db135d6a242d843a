/*
 * Declares the read-only view of a team's profile, plus one setter for its extension. TeamCache
 * fills its TeamImpl from a row of the local team table. Being Serializable, a team can go through
 * Java serialization whole, with its local extension map.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.sdk.team.constant.TeamBeInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.TeamInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.constant.TeamUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.VerifyTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * 群资料
 */
public interface Team extends Serializable {

    String getAnnouncement();

    long getCreateTime();

    String getCreator();

    String getExtServer();

    String getExtension();

    String getIcon();

    String getId();

    String getIntroduce();

    Map<String, Object> getLocalExtension();

    /**
     * TeamCache reads it from the team row's count column, so it is only as fresh as the last
     * putTeams.
     */
    int getMemberCount();

    int getMemberLimit();

    String getName();

    TeamBeInviteModeEnum getTeamBeInviteMode();

    TeamExtensionUpdateModeEnum getTeamExtensionUpdateMode();

    TeamInviteModeEnum getTeamInviteMode();

    TeamUpdateModeEnum getTeamUpdateMode();

    TeamTypeEnum getType();

    VerifyTypeEnum getVerifyType();

    boolean isAllMute();

    /**
     * 自己是否在群里
     */
    boolean isMyTeam();

    /**
     * 是否关闭了群消息提醒
     */
    boolean mute();

    /**
     * The one setter here. A changed extension reaches the local cache only when the team is
     * passed to TeamCache.putTeams again.
     */
    void setExtension(String extension);
}
