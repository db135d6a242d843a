package com.teldadex.sdk.uikit.team.model;

import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.Map;

/**
 * The "everyone" entry a team's manager sees first in the member list: its account "@" makes a
 * mention of it go to all members (TeamMessageFragment leaves the push list open for it).
 */
public class TeamMemberUI implements TeamMember {

    private String teamId;

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public String getAccount() {
        return "@";
    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }

    @Override
    public long getJoinTime() {
        return 0;
    }

    @Override
    public String getName() {
        return "所有人";
    }

    @Override
    public String getTeamNick() {
        return getName();
    }

    @Override
    public String getTid() {
        return teamId;
    }

    @Override
    public TeamMemberType getType() {
        return TeamMemberType.Normal;
    }

    @Override
    public boolean isInTeam() {
        return true;
    }

    @Override
    public boolean isMute() {
        return false;
    }

    @Override
    public void setTypeValue(int value) {
    }
}
