/*
 * Wraps the TeamUser entries returned by an ownership transfer. The list starts as an empty
 * ArrayList and getUsersList hands back that same list, so changes made to it change this object.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 转让群属主Res
 */
public class TeamTransferResProto {

    public static class TeamTransferRes {
        //转让成员
        List<TeamUserProto.TeamUser> users = new ArrayList<>();

        //转让成员
        public List<TeamUserProto.TeamUser> getUsersList() {
            return this.users;
        }


        public void setUsers(List<TeamUserProto.TeamUser> users) {
            this.users = users;
        }
    }
}
