package com.ixtero.android.sdk.team;

import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 群组服务 (the members the built code calls; the implementation comes with the teams issue)
 */
public interface TeamService {

    /**
     * Creates a team with the given id, fields (name, extension ...) and initial members, each an
     * account mapped to its kind.
     *
     * @param postscript text sent to the invited members
     */
    InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String teamId,
                                      String postscript, List<Map<String, MemberKindType>> members);

    /**
     * The team's data from the server.
     */
    InvocationFuture<Team> queryTeam(String teamId);

    /**
     * The team's members from the server.
     */
    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    /**
     * How many teams of the type the local store holds.
     */
    int queryTeamCountByTypeBlock(TeamTypeEnum type);

    /**
     * The teams of the type the local store holds.
     */
    List<Team> queryTeamListByTypeBlock(TeamTypeEnum type);
}
