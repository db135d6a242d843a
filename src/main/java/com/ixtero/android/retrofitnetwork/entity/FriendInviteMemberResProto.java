package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to the /v1/friend/ call of the same name.
 */
public final class FriendInviteMemberResProto {
    private FriendInviteMemberResProto() {
    }

    public static final class FriendInviteMemberRes {

        /**
         * Server result code; 0 means success.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }
}
