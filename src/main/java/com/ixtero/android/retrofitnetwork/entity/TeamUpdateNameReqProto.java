/*
 * Carries a request to rename a group, holding the new name with a team id, an int type and a
 * username. Chained setters change and return the object from newBuilder(), and build() returns
 * that same object.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 修改群名称
 */
public class TeamUpdateNameReqProto {

    public static class TeamUpdateNameReq {
        String    name;
        String       teamId;
        int          type;
        String       username;

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * 群名称
         *
         * @return
         */
        public String getName() {
            return name;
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

        /**
         * Accepts any string, including null; no length or emptiness check happens here.
         */
        public TeamUpdateNameReq setName(String name) {
            this.name = name;
            return this;
        }

        public TeamUpdateNameReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamUpdateNameReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamUpdateNameReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamUpdateNameReq build() {
            return this;
        }

        /**
         * Being a subclass, the builder is already a TeamUpdateNameReq, which is why build() can
         * simply return this.
         */
        public final static class Builder extends TeamUpdateNameReq {

            @Override
            public TeamUpdateNameReq build() {
                return this;
            }
        }

    }
}
