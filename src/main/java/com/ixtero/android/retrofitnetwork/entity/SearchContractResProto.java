/*
 * Wraps a search result as a list of UserProto.User entries that starts as an empty ArrayList, so
 * getUsersList never returns null unless setUsers is given null.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜素联系人
 */


public final class SearchContractResProto
{
    private SearchContractResProto()
    {
    }

    public static class SearchContractRes
    {
        List<UserProto.User> users = new ArrayList<>();

        public List<UserProto.User> getUsersList() {
            return this.users;
        }

        public void setUsers(List<UserProto.User> users) {
            this.users = users;
        }
    }
}
