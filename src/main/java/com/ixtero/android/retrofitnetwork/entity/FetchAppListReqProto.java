/*
 * Request for a list of apps, identified by a group id and a username that stay null until set.
 * newBuilder returns a Builder subclass, the setters mutate the object and return this, and build
 * returns the same object rather than a copy.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FetchAppListReqProto {

    private FetchAppListReqProto() {
    }

    public static class FetchAppListReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        String groupid;
        String username;

        public String getGroupid() {
            return groupid;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Chainable, for example newBuilder().setGroupid(g).setUsername(u).build().
         */
        public FetchAppListReq setGroupid(String value) {
            this.groupid = value;
            return this;
        }

        public FetchAppListReq setUsername(String value) {
            this.username = value;
            return this;
        }

        public FetchAppListReq build() {
            return this;
        }

        public static final class Builder extends FetchAppListReq {

            public FetchAppListReq build() {
                return this;
            }
        }
    }
}
