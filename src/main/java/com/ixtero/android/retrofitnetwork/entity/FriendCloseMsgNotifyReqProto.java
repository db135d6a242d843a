/*
 * Builds a close-message-notify request of two strings. newBuilder returns a Builder subclass, the
 * chained setters return this, and build returns that same object uncopied.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FriendCloseMsgNotifyReqProto{
    private FriendCloseMsgNotifyReqProto() {}

    public static  class FriendCloseMsgNotifyReq{

        String userId;//目的用户名,联系人JID
        String username;//请求成员名,登录人JID

        /**
         * Public, so the request can also be created directly with new instead of newBuilder.
         */
        public FriendCloseMsgNotifyReq() {

        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Contributes only the build override; the setters and fields are inherited.
         */
        public static final class Builder extends FriendCloseMsgNotifyReq {

            @Override
            public FriendCloseMsgNotifyReq build() {
                return this;
            }
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public FriendCloseMsgNotifyReq setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public FriendCloseMsgNotifyReq setUsername(String username) {
            this.username = username;
            return this;
        }

        /**
         * Returns this without copying, so later setter calls change the object already built.
         */
        public FriendCloseMsgNotifyReq build() {
            return this;
        }
    }
}
