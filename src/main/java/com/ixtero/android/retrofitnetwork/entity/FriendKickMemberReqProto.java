/*
 * Builds a member-kick request holding an extension string, a team ID and a list of user IDs. The
 * list is set through setUserIds or appended to through addAllUserIds. Setters return this, and
 * build returns the same object.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class FriendKickMemberReqProto{

    private FriendKickMemberReqProto() {}


    public static class FriendKickMemberReq{


        /**
         * Package-private fields, null until set.
         */
        String extension;//可选,扩展字段
        String teamId;//目的群组ID
        List<String> userIds; //JID数组

        public static Builder newBuilder() {
            return new Builder();
        }
        public final static class Builder extends FriendKickMemberReq {


            @Override
            public FriendKickMemberReq build() {
                return this;
            }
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

        public FriendKickMemberReq setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public FriendKickMemberReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        /**
         * Keeps the given list reference, so addAllUserIds afterwards appends into the caller's
         * list.
         */
        public FriendKickMemberReq setUserIds(List<String> userIds) {
            this.userIds = userIds;
            return this;
        }

        /**
         * Accepts only an ArrayList argument. It creates the list on first use and then appends,
         * and a null argument throws NullPointerException.
         */
        public FriendKickMemberReq addAllUserIds(ArrayList<String> values) {
            if (userIds== null) {
                userIds= new ArrayList<String>();
            }
            userIds.addAll(values);
            return this;
        }

        public FriendKickMemberReq build() {
            return this;
        }

    }
}
