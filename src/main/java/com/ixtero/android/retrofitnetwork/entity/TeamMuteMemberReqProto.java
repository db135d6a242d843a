/*
 * Carries a request to mute one group member, named by teamId and userId, with an int type and a
 * username. Values are set through chained setters on the object from newBuilder(), and build()
 * returns that same object. Fields never set stay null or 0.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 禁言群成员
 */
public class TeamMuteMemberReqProto {

    public static class TeamMuteMemberReq {
        String teamId;
        int    type;
        String userId;
        String username;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getTeamId() {
            return teamId;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public TeamMuteMemberReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamMuteMemberReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamMuteMemberReq setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TeamMuteMemberReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamMuteMemberReq build() {
            return this;
        }

        /**
         * Extends the request class, so the builder instance is itself the request. The override
         * repeats the parent's return this.
         */
        public final static class Builder extends TeamMuteMemberReq {

            @Override
            public TeamMuteMemberReq build() {
                return this;
            }
        }

    }

}
