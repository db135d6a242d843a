/*
 * Holds a request that demotes group managers: a team id, an int type, a username and the user ids
 * to demote. The ids can be set as a whole list with setUserIds or appended with addAllUserIds.
 * build() returns the same object the setters changed.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员转普通成员
 */
public class TeamRemoveManagersReqProto {

    public static class TeamRemoveManagersReq {
        String teamId;
        int    type;
        List<String> userIds;
        String username;

        public static Builder newBuilder() {
            return new Builder();
        }


        /**
         * 移除的管理员id
         *
         * @param values
         * @return
         */
        public TeamRemoveManagersReq addAllUserIds(List<String> values) {
            // The list stays null until this method or setUserIds supplies one, so a request with
            // no ids added has a null list, not an empty one. After setUserIds, new ids are
            // appended into the caller's list. Duplicates are kept, and a null argument makes
            // addAll throw NullPointerException.
            if (userIds == null) {
                userIds = new ArrayList<>();
            }
            userIds.addAll(values);
            return this;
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
         * 移除的管理员id
         *
         * @return
         */
        public List<String> getUserIds() {
            return userIds;
        }

        /**
         * 群主
         *
         * @return
         */
        public String getUsername() {
            return username;
        }

        public TeamRemoveManagersReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamRemoveManagersReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamRemoveManagersReq setUserIds(List<String> userIds) {
            this.userIds = userIds;
            return this;
        }

        public TeamRemoveManagersReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamRemoveManagersReq build() {
            return this;
        }

        public final static class Builder extends TeamRemoveManagersReq {

            @Override
            public TeamRemoveManagersReq build() {
                return this;
            }
        }

    }
}
