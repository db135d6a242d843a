/*
 * Builds a blacklist-removal request of two strings. newBuilder returns a Builder subclass,
 * setters chain by returning this, and build returns the same instance.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FriendRemoveFromBlackListReqProto{

    private FriendRemoveFromBlackListReqProto() {}

    /**
     * No declared constructor, so a public default one exists alongside newBuilder.
     */
    public static  class FriendRemoveFromBlackListReq {

        String userId;//将要移除的目的用户JID
        String username;//请求成员名,登录人JID


        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Only overrides build, which returns the builder itself as the request.
         */
        public final static class Builder extends FriendRemoveFromBlackListReq {
            @Override
            public FriendRemoveFromBlackListReq build() {
                return this;
            }
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Returns this, so setUserId and setUsername can chain before build.
         */
        public FriendRemoveFromBlackListReq setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public FriendRemoveFromBlackListReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public FriendRemoveFromBlackListReq build() {
            return this;
        }

    }
}
