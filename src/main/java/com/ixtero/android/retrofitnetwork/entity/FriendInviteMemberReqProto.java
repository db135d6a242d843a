/*
 * Builds a member-invite request holding an extension string, a team ID and a list of user IDs.
 * The list can be set whole by setUserIds or grown by addAllUserIds, and both work on the same
 * stored list. newBuilder returns a Builder whose build returns itself.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class FriendInviteMemberReqProto{

    private FriendInviteMemberReqProto() {}
    public static  class FriendInviteMemberReq {

        /**
         * All three fields are null until set.
         */
        String extension;//可选,扩展字段
        String teamId;//目的群组ID
        List<String> userIds;   //JID数组

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getExtension() {
            return extension;
        }

        public String getTeamId() {
            return teamId;
        }

        public List<String> getUserIds() {
            return userIds;
        }

        public FriendInviteMemberReq setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public FriendInviteMemberReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        /**
         * Stores the caller's list itself rather than a copy.
         */
        public FriendInviteMemberReq setUserIds(List<String> userIds) {
            this.userIds = userIds;
            return this;
        }

        public FriendInviteMemberReq build() {
            return this;
        }

        public static final class Builder extends FriendInviteMemberReq {

            @Override
            public FriendInviteMemberReq build() {
                return this;
            }
        }

        /**
         * Creates the list on first use, then appends to it. After setUserIds(a), a call to
         * addAllUserIds(b) grows a itself. A null values argument throws NullPointerException.
         */
        public FriendInviteMemberReq addAllUserIds(List<String> values) {
            if (userIds== null) {
                userIds= new ArrayList<String>();
            }
            userIds.addAll(values);
            return this;
        }

    }
}
