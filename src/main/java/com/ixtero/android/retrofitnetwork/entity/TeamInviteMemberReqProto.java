/*
 * Builds an invitation of members into a team: team id, numeric type, the inviting username, an
 * extension string and a list of TeamUser members. newBuilder returns a Builder subclass whose
 * chained setters and addAllMembers change and return the same object, and build returns it as is.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加群成员的邀请
 */


public class TeamInviteMemberReqProto
{

    public static class TeamInviteMemberReq
    {
        String extension;
        /**
         * Starts as null, so getMembers returns null until setMembers or addAllMembers runs.
         */
        List<TeamUserProto.TeamUser> members;
        String teamId;
        int type;
        String username;

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Creates the list on the first call and appends all given members, keeping order and
         * duplicates; calls with [u1] and then [u1, u2] give [u1, u1, u2]. After setMembers, it
         * appends to the list the caller passed, so that list is changed too.
         */
        public TeamInviteMemberReq addAllMembers(List<TeamUserProto.TeamUser> list) {
            if (this.members == null)
                this.members = new ArrayList<>();
            this.members.addAll(list);
            return this;
        }

        public String getExtension() {
            return this.extension;
        }

        public List<TeamUserProto.TeamUser> getMembers() {
            return this.members;
        }

        public String getTeamId() {
            return this.teamId;
        }

        public int getType() {
            return this.type;
        }

        public String getUsername() {
            return this.username;
        }

        public TeamInviteMemberReq setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public TeamInviteMemberReq setMembers(List<TeamUserProto.TeamUser> members) {
            this.members = members;
            return this;
        }

        public TeamInviteMemberReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamInviteMemberReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamInviteMemberReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamInviteMemberReq build() {
            return this;
        }

        public static final class Builder extends TeamInviteMemberReqProto.TeamInviteMemberReq
        {
            public TeamInviteMemberReqProto.TeamInviteMemberReq build()
            {
                return this;
            }
        }
    }
}
