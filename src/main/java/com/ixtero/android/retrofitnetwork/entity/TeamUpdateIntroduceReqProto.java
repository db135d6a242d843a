/*
 * Carries a request to set a group's introduction text, with a team id, an int type and a
 * username. Setters each change and return the instance from newBuilder(), and build() returns it
 * unchanged. Fields that are never set stay at the Java defaults: null for strings and 0 for type.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 修改群简介
 */
public class TeamUpdateIntroduceReqProto {

    public static class TeamUpdateIntroduceReq {
        String    introduce;
        String       teamId;
        int          type;
        String       username;

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * 群简介
         *
         * @return
         */
        public String getIntroduce() {
            return introduce;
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

        public String getUsername() {
            return username;
        }

        /**
         * No trimming or length limit is applied; an empty string and null are stored as given.
         */
        public TeamUpdateIntroduceReq setIntroduce(String introduce) {
            this.introduce = introduce;
            return this;
        }

        public TeamUpdateIntroduceReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamUpdateIntroduceReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamUpdateIntroduceReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamUpdateIntroduceReq build() {
            return this;
        }

        /**
         * This override matches the parent's build() and returns this.
         */
        public final static class Builder extends TeamUpdateIntroduceReq {

            @Override
            public TeamUpdateIntroduceReq build() {
                return this;
            }
        }

    }
}
