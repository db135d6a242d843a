/*
 * Builds a request to add managers to a team, holding the team id, a numeric type, the acting
 * username and a list of user ids. newBuilder returns a Builder subclass, so the setters and
 * addAllUserIds all change and return one object, and build returns it without copying.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加群管理员的实体类
 */

public class TeamAddManagersReqProto
{

    public static class TeamAddManagersReq
    {
        String teamId;
        int type;
        List<String> userIds;
        String username;

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Creates the list on first use, then appends every id, so duplicates are kept; adding [a]
         * and then [a, b] gives [a, a, b]. After setUserIds, ids are appended to the list the
         * caller passed, and a null argument makes addAll throw NullPointerException.
         */
        public TeamAddManagersReq addAllUserIds(List<String> list) {
            if (this.userIds == null)
                this.userIds = new ArrayList<>();
            this.userIds.addAll(list);
            return this;
        }

        public String getTeamId() {
            return this.teamId;
        }

        public int getType() {
            return this.type;
        }

        public List<String> getUserIds() {
            return this.userIds;
        }

        public String getUsername() {
            return this.username;
        }

        public TeamAddManagersReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamAddManagersReq setType(int type) {
            this.type = type;
            return this;
        }

        public TeamAddManagersReq setUserIds(List<String> userIds) {
            this.userIds = userIds;
            return this;
        }

        public TeamAddManagersReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public TeamAddManagersReq build() {
            return this;
        }

        public static final class Builder extends TeamAddManagersReqProto.TeamAddManagersReq
        {
            public TeamAddManagersReqProto.TeamAddManagersReq build()
            {
                return this;
            }
        }
    }
}
