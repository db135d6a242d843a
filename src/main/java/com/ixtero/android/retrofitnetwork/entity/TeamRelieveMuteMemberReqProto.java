/*
 * Carries a request to lift the mute on one group member, named by teamId and userId, plus an int
 * type and a username. Its fields and builder flow are the same as the mute-member request's, so
 * the two differ only by class. newBuilder() makes the object, setters change and return it, and
 * build() returns it as is.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 解禁群成员
 */
public class TeamRelieveMuteMemberReqProto {

    public static class TeamRelieveMuteMemberReq {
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

        public TeamRelieveMuteMemberReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamRelieveMuteMemberReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamRelieveMuteMemberReq setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TeamRelieveMuteMemberReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamRelieveMuteMemberReq build() {
            return this;
        }

        /**
         * Being a subclass, the builder can be passed wherever a TeamRelieveMuteMemberReq is
         * expected without calling build().
         */
        public final static class Builder extends TeamRelieveMuteMemberReq {

            @Override
            public TeamRelieveMuteMemberReq build() {
                return this;
            }
        }

    }
}
