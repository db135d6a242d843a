/*
 * Carries a request to change a group's announcement text, together with a team id, an int type
 * and a username. The object from newBuilder() is filled by chained setters and returned unchanged
 * by build(). An announcement that is never set stays null.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 修改群公告
 */

public class TeamUpdateAnnouncementReqProto {

    public static class TeamUpdateAnnouncementReq {
        String     announcement;
        String       teamId;
        int          type;
        String       username;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getAnnouncement() {
            return announcement;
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
         * Stores the string as given, including null or empty; no length or content check is done
         * here.
         */
        public TeamUpdateAnnouncementReq setAnnouncement(String announcement) {
            this.announcement = announcement;
            return this;
        }

        public TeamUpdateAnnouncementReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamUpdateAnnouncementReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamUpdateAnnouncementReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamUpdateAnnouncementReq build() {
            return this;
        }

        /**
         * Subclass of the request, so the value newBuilder() returns already has the request type
         * and build() only returns it.
         */
        public final static class Builder extends TeamUpdateAnnouncementReq {

            @Override
            public TeamUpdateAnnouncementReq build() {
                return this;
            }
        }

    }
}
