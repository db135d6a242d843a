/*
 * Carries a request to move group ownership: a team id, a user id, a username and an int type.
 * Setters change and return one object created by newBuilder(), and build() returns that object.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 转让群属主
 */

public class TeamTransferReqProto {

    public static class TeamTransferReq {
        String teamId;
        int    type;
        String userId;
        String username;


        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * 群id
         *
         * @return
         */
        public String getTeamId() {
            return teamId;
        }


        public int getType() {
            return type;
        }
        /**
         * 待转让群主id
         *
         * @return
         */
        public String getUserId() {
            return userId;
        }
        /**
         * 原群主
         *
         * @return
         */
        public String getUsername() {
            return username;
        }

        public TeamTransferReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamTransferReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamTransferReq setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TeamTransferReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamTransferReq build() {
            return this;
        }

        /**
         * Because Builder subclasses the request, two calls to newBuilder() give two independent
         * objects. Repeated build() calls on one builder return the same object.
         */
        public final static class Builder extends TeamTransferReq {

            @Override
            public TeamTransferReq build() {
                return this;
            }
        }

    }
}
