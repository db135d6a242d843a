/*
 * Builds a blacklist-add request of two strings through newBuilder and chained setters that return
 * this. Builder extends the request, so build gives back the very object the setters changed.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FriendAddToBlackListReqProto {

    private FriendAddToBlackListReqProto() {}

    /**
     * No constructor is declared, so the class gets a public default one and can also be made with
     * new.
     */
    public static  class FriendAddToBlackListReq {

        /**
         * Both fields are package-private and null until set.
         */
        String userId;//将要加入的目的对象名,联系人账号
        String username;//请求成员名,登录人JID

        public static Builder newBuilder() {
            return new Builder();
        }

        public final static class Builder extends FriendAddToBlackListReq {


            @Override
            public FriendAddToBlackListReq build() {
                return this;
            }
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public FriendAddToBlackListReq setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public FriendAddToBlackListReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public FriendAddToBlackListReq build() {
            return this;
        }

    }
}
