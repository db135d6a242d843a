/*
 * Carries a request to change a group's icon by giving its url, along with a team id, an int type
 * and a username. It is built through newBuilder() and chained setters, and build() returns the
 * same object.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 修改群头像
 */
public class TeamUpdateIconReqProto {

    public static class TeamUpdateIconReq {
        String teamId;
        int    type;
        String url;
        String username;


        public static Builder newBuilder() {
            return new Builder();
        }

        //群id
        public String getTeamId() {
            return teamId;
        }


        public int getType() {
            return type;
        }

        /**
         * 头像url
         *
         * @return
         */
        public String getUrl() {
            return url;
        }

        /**
         * 群主
         *
         * @return
         */
        public String getUsername() {
            return username;
        }

        public TeamUpdateIconReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamUpdateIconReq setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Stores the url text as given. Nothing here checks that it is well formed or non-null.
         */
        public TeamUpdateIconReq setUrl(String url) {
            this.url = url;
            return this;
        }

        public TeamUpdateIconReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamUpdateIconReq build() {
            return this;
        }

        /**
         * Extends the request itself, so each newBuilder() call returns a fresh request with null
         * strings and type 0.
         */
        public final static class Builder extends TeamUpdateIconReq {

            @Override
            public TeamUpdateIconReq build() {
                return this;
            }
        }

    }

}
