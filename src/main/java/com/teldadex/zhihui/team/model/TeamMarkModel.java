/*
 * Holds one selectable team mark as fastjson parses it from the server list in CreateTeamActivity:
 * name is for display, teamType is an int mapped to TeamTypeEnum by typeOfValue, and fkDomain is
 * passed back to the caller with the chosen type.
 */
package com.teldadex.zhihui.team.model;

import java.io.Serializable;

public class TeamMarkModel implements Serializable {
    private String fkDomain;
    private String name;
    private int teamType;

    public String getFkDomain() {
        return fkDomain;
    }

    public String getName() {
        return name;
    }

    public int getTeamType() {
        return teamType;
    }

    public void setFkDomain(String fkDomain) {
        this.fkDomain = fkDomain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }
}
