/*
 * Wraps the team users returned for an add-managers request in a list that starts as an empty
 * ArrayList, so getUsersList returns an empty list until setUsers replaces it.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加群组管理员的相应实体类
 */

public class TeamAddManagersResProto
{

    public static class TeamAddManagersRes
    {
        List<TeamUserProto.TeamUser> users = new ArrayList<>();

        public List<TeamUserProto.TeamUser> getUsersList() {
            return this.users;
        }

        public void setUsers(List<TeamUserProto.TeamUser> users) {
            this.users = users;
        }

    }
}
