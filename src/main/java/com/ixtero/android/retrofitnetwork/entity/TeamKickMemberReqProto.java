/*
 * Holds a request that removes members from a group: a team id, an int type, a username, an
 * extension string and the members to remove. Callers start with newBuilder() and chain setters
 * that each change and return the same object. build() hands back that instance rather than a
 * copy, so setter calls made after build() still change the request.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除群成员
 */

public class TeamKickMemberReqProto {

    public static class TeamKickMemberReq {
        String teamId;
        int    type;
        String username;
        String extension;
        /**
         * 移除的群成员通过List<TeamUser>传递，其中只需含teamnick，id，username，kindType即可，其他字段不用设置
         */
        List<TeamUserProto.TeamUser> members;

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Creates the list on first use, so a request with no members added keeps a null list.
         * Users are appended in order and duplicates are kept. If setMembers ran first, the users
         * go into the list that was passed there. A null argument makes ArrayList.addAll throw
         * NullPointerException.
         */
        public TeamKickMemberReq addAllMembers(List<TeamUserProto.TeamUser> users) {
            if (members == null) {
                members = new ArrayList<>();
            }

            members.addAll(users);
            return this;
        }

        public String getExtension() {
            return extension;
        }

        public List<TeamUserProto.TeamUser> getMembers() {
            return members;
        }

        public String getTeamId() {
            return teamId;
        }

        public int getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        public TeamKickMemberReq setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public TeamKickMemberReq setMembers(List<TeamUserProto.TeamUser> members) {
            this.members = members;
            return this;
        }

        public TeamKickMemberReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamKickMemberReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamKickMemberReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamKickMemberReq build() {
            return this;
        }

        /**
         * Subclass of the request itself, so newBuilder() already yields a request object and this
         * override of build() changes nothing.
         */
        public final static class Builder extends TeamKickMemberReq {

            @Override
            public TeamKickMemberReq build() {
                return this;
            }
        }

    }
}
