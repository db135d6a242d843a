/*
 * Builds an open-message-notify request of two strings. newBuilder returns a Builder subclass, the
 * chained setters return this, and build returns that same object without copying it.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FriendOpenMsgNotifyReqProto{
    private FriendOpenMsgNotifyReqProto() {}

    public static  class FriendOpenMsgNotifyReq{

        String userId;//目的用户JID
        String username;//请求成员名,登录人JID

        /**
         * Public, so the request can also be created directly with new.
         */
        public FriendOpenMsgNotifyReq() {
        }

        public static Builder newBuilder() {
            // Same as new Builder(); the qualified name changes nothing.
            return new FriendOpenMsgNotifyReq.Builder();
        }

        /**
         * Adds only the build override; setters and fields are inherited.
         */
        public final static class Builder extends FriendOpenMsgNotifyReq {

            @Override
            public FriendOpenMsgNotifyReq build() {
                return this;
            }
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public FriendOpenMsgNotifyReq setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public FriendOpenMsgNotifyReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public FriendOpenMsgNotifyReq build() {
            return this;
        }
    }
}
