/*
 * Request for friends, carrying a pId, a username and an update time. FetchFriendsReqOrBuilder
 * declares the getters, and FetchFriendsReq implements them with setters that mutate the object
 * and return this. newBuilder returns a Builder subclass whose build returns the same instance.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FetchFriendsReqProto {

    public interface FetchFriendsReqOrBuilder {

        String getPId();

        long getUpdatetime();

        String getUsername();
    }

    public static class FetchFriendsReq
            implements FetchFriendsReqOrBuilder {

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The defaults are empty strings and 0. pId and username are volatile, so writes to them
         * become visible to other threads, while updatetime has no such guarantee.
         */
        private volatile String pId = "";
        private volatile String username = "";
        private long updatetime = 0;

        private FetchFriendsReq() {
        }

        @Override
        public String getPId() {
            return pId;
        }

        @Override
        public long getUpdatetime() {
            return updatetime;
        }

        @Override
        public String getUsername() {
            return username;
        }

        public FetchFriendsReq setPId(String value) {
            this.pId = value;
            return this;
        }

        public FetchFriendsReq setUpdatetime(long value) {
            this.updatetime = value;
            return this;
        }

        public FetchFriendsReq setUsername(String value) {
            this.username = value;
            return this;
        }

        public FetchFriendsReq build() {
            return this;
        }

        public static final class Builder extends FetchFriendsReq {

            public FetchFriendsReq build() {
                return this;
            }
        }
    }
}
