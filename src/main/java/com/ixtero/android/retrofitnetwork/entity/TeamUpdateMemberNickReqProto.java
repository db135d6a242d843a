/*
 * Carries a request to change one member's nickname within a group: the nick, a team id, a member
 * user id, an int type and a username. The same object flows from newBuilder() through chained
 * setters to build(), which returns it rather than a copy.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 修改群昵称
 */
public class TeamUpdateMemberNickReqProto {

    public static class TeamUpdateMemberNickReq {
        //群昵称
        String      nick;
        //群id
        String      teamId;
        int         type;
        //待修改群昵称的群成员id
        String      userId;
        //群主
        String      username;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getNick() {
            return nick;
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

        /**
         * Keeps the nick exactly as given. No step here turns an empty string into null or the
         * reverse.
         */
        public TeamUpdateMemberNickReq setNick(String nick) {
            this.nick = nick;
            return this;
        }

        public TeamUpdateMemberNickReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamUpdateMemberNickReq setType(int type) {
            this.type = type;
            return this;
        }


        public TeamUpdateMemberNickReq setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TeamUpdateMemberNickReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamUpdateMemberNickReq build() {
            return this;
        }

        /**
         * Builder inherits every field and setter, so values set on it are read back through the
         * same getters after build().
         */
        public final static class Builder extends TeamUpdateMemberNickReq {

            @Override
            public TeamUpdateMemberNickReq build() {
                return this;
            }
        }

    }
}
