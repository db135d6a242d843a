/*
 * Request to dismiss a team, naming the team id, a type code and the acting username; these stay
 * null or 0 until set. The Builder is a subclass whose build returns this, so setters called after
 * build still change the request.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class DismissTeamReqProto {
    private DismissTeamReqProto() {
    }

    public static class DismissTeamReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        String teamId;

        int type;

        String username;

        public String getTeamId() {
            return teamId;
        }

        public int getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        public DismissTeamReq setTeamId(String value) {
            this.teamId = value;
            return this;
        }

        public DismissTeamReq setType(int value) {
            this.type = value;
            return this;
        }

        public DismissTeamReq setUsername(String value) {
            this.username = value;
            return this;
        }

        public DismissTeamReq build() {
            return this;
        }

        /**
         * Adds only a build override identical to the inherited one.
         */
        public static final class Builder extends DismissTeamReq {

            public DismissTeamReq build() {
                return this;
            }
        }
    }
}
