/*
 * Request for syncing a user's messages between a begin time and an end time, both carried as
 * strings. It follows the package's builder style: newBuilder returns a Builder subclass, the
 * setters mutate the object and return this, and build returns that same object.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class ClientMessageSyncReqProto {

    private ClientMessageSyncReqProto() {
    }

    // 定义消息单位
    public static class ClientMessageSyncReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * No defaults are given, so unset fields are null.
         */
        String begintime;
        String endtime;
        String username;

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getUsername() {
            return username;
        }

        public ClientMessageSyncReq setBegintime(String value) {
            this.begintime = value;
            return this;
        }

        public ClientMessageSyncReq setEndtime(String value) {
            this.endtime = value;
            return this;
        }

        public ClientMessageSyncReq setUsername(String value) {
            this.username = value;
            return this;
        }


        public ClientMessageSyncReq build() {
            return this;
        }

        /**
         * This build returns the same instance as the inherited one, so the builder itself is the
         * finished request.
         */
        public static final class Builder extends ClientMessageSyncReq {

            public ClientMessageSyncReq build() {
                return this;
            }
        }
    }
}
