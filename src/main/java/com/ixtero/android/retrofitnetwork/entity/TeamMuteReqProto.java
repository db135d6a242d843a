/*
 * Describes a request to mute a whole group: team id, int type, username and a long bits value.
 * newBuilder() creates the object, each setter changes and returns it, and build() returns it
 * unchanged.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 全员禁言
 */

public class TeamMuteReqProto {

    public static class TeamMuteReq {
        String teamId;
        int    type;
        String username;
        //0 表示不禁言，1表示禁言 ,需要设置为1
        long bits;

        public static Builder newBuilder() {
            return new Builder();
        }

        public long getBits() {
            return bits;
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

        public TeamMuteReq setBits(long bits) {
            this.bits = bits;
            return this;
        }

        public TeamMuteReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamMuteReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamMuteReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamMuteReq build() {
            return this;
        }

        public final static class Builder extends TeamMuteReq {

            @Override
            public TeamMuteReq build() {
                return this;
            }
        }

    }
}
