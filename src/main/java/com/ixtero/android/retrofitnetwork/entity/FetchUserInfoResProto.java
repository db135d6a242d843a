/*
 * Holds a user info response as a list of UserProto.User. The list starts empty and is returned
 * itself, not copied.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class FetchUserInfoResProto {

    private FetchUserInfoResProto() {}

    public static class FetchUserInfoRes {

        private List<UserProto.User> users = new ArrayList<>();

        public List<UserProto.User> getUsersList() {
            return users;
        }

        public void setUsers(List<UserProto.User> users) {
            this.users = users;
        }
    }
}
