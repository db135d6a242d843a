/*
 * Carries a request to end a group-wide mute with only a team id, an int type and a username.
 * Unlike the group-wide mute request, it has no bits field. Objects come from newBuilder(),
 * setters change and return them, and build() returns the same instance.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 解除全员禁言
 */
public class TeamRelieveMuteReqProto {

    public static class TeamRelieveMuteReq {
        String teamId;
        int    type;
        String username;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getTeamId() {
            return teamId;
        }

        /**
         * 0 表示不禁言，1表示禁言 ,需要设置为1
         *
         * @return
         */
        public int getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        public TeamRelieveMuteReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamRelieveMuteReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamRelieveMuteReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamRelieveMuteReq build() {
            return this;
        }

        /**
         * Adds nothing to the parent; build() returns the builder object itself.
         */
        public final static class Builder extends TeamRelieveMuteReq {

            @Override
            public TeamRelieveMuteReq build() {
                return this;
            }
        }

    }
}
