/*
 * Response holding the departments and users returned by a department fetch.
 * FetchDepartResOrBuilder declares access by index, by count and to the whole list for each.
 * FetchDepartRes implements it over two lists that start empty and can be replaced through the
 * setters.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class FetchDepartResProto {
    private FetchDepartResProto() {
    }

    public interface FetchDepartResOrBuilder {

        DepartProto.Depart getDeparts(int index);

        int getDepartsCount();

        List<DepartProto.Depart> getDepartsList();

        UserProto.User getUsers(int index);

        int getUsersCount();

        List<UserProto.User> getUsersList();
    }

    public static final class FetchDepartRes
            implements FetchDepartResOrBuilder {

        private List<DepartProto.Depart> departs = new ArrayList<>();
        private List<UserProto.User> users = new ArrayList<>();

        /**
         * index must be between 0 and getDepartsCount() - 1, or List.get throws
         * IndexOutOfBoundsException.
         */
        @Override
        public DepartProto.Depart getDeparts(int index) {
            return departs.get(index);
        }

        @Override
        public int getDepartsCount() {
            return departs.size();
        }

        @Override
        public List<DepartProto.Depart> getDepartsList() {
            return departs;
        }

        @Override
        public UserProto.User getUsers(int index) {
            return users.get(index);
        }

        @Override
        public int getUsersCount() {
            return users.size();
        }

        @Override
        public List<UserProto.User> getUsersList() {
            return users;
        }

        /**
         * Stores the given list itself; a null argument makes the count and indexed getters throw
         * NullPointerException.
         */
        public void setDeparts(List<DepartProto.Depart> departs_) {
            departs = departs_;
        }

        public void setUsers(List<UserProto.User> users_) {
            users = users_;
        }

    }

}
