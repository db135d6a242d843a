/*
 * Carries a request to replace a group's extension string, with a team id, an int type and a
 * username. Setters change and return the object from newBuilder(). build() returns it without
 * copying, so one instance can be reused and changed after building.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 修改群扩展字段
 */


public class TeamUpdateExtensionReqProto {

    public static class TeamUpdateExtensionReq {
        String    extension;
        String       teamId;
        int          type;
        String       username;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getExtension() {
            return extension;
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
         * Passes the string through unchanged; this class does not parse or validate its content.
         */
        public TeamUpdateExtensionReq setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public TeamUpdateExtensionReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamUpdateExtensionReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamUpdateExtensionReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamUpdateExtensionReq build() {
            return this;
        }

        /**
         * Adds no fields or logic beyond repeating build().
         */
        public final static class Builder extends TeamUpdateExtensionReq {

            @Override
            public TeamUpdateExtensionReq build() {
                return this;
            }
        }

    }
}
