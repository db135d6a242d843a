package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to the /v1/friend/ call of the same name.
 */
public final class FriendAddToBlackListResProto {
    private FriendAddToBlackListResProto() {
    }

    public static final class FriendAddToBlackListRes {

        /**
         * Server result code; 0 means success.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }
}
