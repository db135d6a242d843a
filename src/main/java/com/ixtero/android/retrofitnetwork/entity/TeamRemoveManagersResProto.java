/*
 * Holds the result list of demoted managers as TeamUser entries. The list starts empty and
 * getUsersList returns that live list, so it is never null unless setUsers(null) was called.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除群管理员Res
 */
public class TeamRemoveManagersResProto {

    public static class TeamRemoveManagersRes {
        //移除的管理员
        List<TeamUserProto.TeamUser> users = new ArrayList<>();

        //移除的管理员
        public List<TeamUserProto.TeamUser> getUsersList() {
            return this.users;
        }

        public void setUsers(List<TeamUserProto.TeamUser> users) {
            this.users = users;
        }
    }
}
