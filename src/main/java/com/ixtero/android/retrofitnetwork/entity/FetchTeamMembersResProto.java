/*
 * Holds a team members response as a list of TeamUserProto.TeamUser entries. The list starts empty
 * and setUsers can replace it.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class FetchTeamMembersResProto {
    public static final class FetchTeamMembersRes {

        private List<TeamUserProto.TeamUser> users = new ArrayList<>();

        public TeamUserProto.TeamUser getUsers(int index) {
            // Indexes the stored list directly, so an index outside 0 to getUsersCount()-1 throws
            // IndexOutOfBoundsException.
            return users.get(index);
        }

        public int getUsersCount() {
            return users.size();
        }

        public List<TeamUserProto.TeamUser> getUsersList() {
            return users;
        }

        public void setUsers(List<TeamUserProto.TeamUser> users) {
            this.users = users;
        }

    }

}
