/*
 * Response holding the list of users returned by a friends fetch; the list starts empty and
 * setUsers replaces it.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class FetchFriendsResProto {

    public static final class FetchFriendsRes {

        private List<UserProto.User> users = new ArrayList<UserProto.User>();

        /**
         * position must be in range, or List.get throws IndexOutOfBoundsException.
         */
        public UserProto.User getUsers(int position) {
            return users.get(position);
        }

        public int getUsersCount() {
            return users.size();
        }

        public List<UserProto.User> getUsersList() {
            return users;
        }

        public void setUsers(List<UserProto.User> users_) {
            users = users_;
        }

    }
}
