/*
 * Builds an alias-update request of three strings. newBuilder returns a Builder subclass, the
 * setters change that object and return it, and build returns it unchanged.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FriendUpdateAliasReqProto {
    private FriendUpdateAliasReqProto() {}
    /**
     * No declared constructor, so a public default one also allows plain new.
     */
    public static  class FriendUpdateAliasReq{

        /**
         * The three fields are package-private and null until set.
         */
        String alias;//新的备注名
        String userId;//目的用户JID
        String username;//请求成员名,登录人JID

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Contributes only the build override; the setters are inherited.
         */
        public final static class Builder extends FriendUpdateAliasReq {


            @Override
            public FriendUpdateAliasReq build() {
                return this;
            }
        }

        public String getAlias() {
            return alias;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Returns this, so newBuilder().setAlias(a).setUserId(u).setUsername(n).build() returns
         * the object newBuilder created.
         */
        public FriendUpdateAliasReq setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public FriendUpdateAliasReq setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public FriendUpdateAliasReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public FriendUpdateAliasReq build() {
            return this;
        }
    }
}
