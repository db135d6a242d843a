/*
 * Request for departments under a parent id, carrying a username and an update time.
 * FetchDepartReqOrBuilder declares the read side, and FetchDepartReq implements it with
 * builder-style setters that return this. build returns the same object, and newBuilder hands out
 * the Builder subclass.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FetchDepartReqProto {
    private FetchDepartReqProto() {
    }

    public interface FetchDepartReqOrBuilder {

        String getPid();

        long getUpdatetime();

        String getUsrename();
    }

    public static class FetchDepartReq
            implements FetchDepartReqOrBuilder {

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The strings default to empty and updatetime defaults to 0. The two strings are volatile,
         * so a write to them is visible to other threads that read them; updatetime is not
         * volatile and has no such guarantee.
         */
        private volatile String pid = "";
        private volatile String usrename = "";
        private long updatetime = 0;

        private FetchDepartReq() {
        }

        @Override
        public String getPid() {
            return pid;
        }

        @Override
        public long getUpdatetime() {
            return updatetime;
        }

        @Override
        public String getUsrename() {
            return usrename;
        }

        public FetchDepartReq setPid(String value) {
            this.pid = value;
            return this;
        }

        public FetchDepartReq setUpdatetime(long value) {
            this.updatetime = value;
            return this;
        }

        public FetchDepartReq setUsrename(String value) {
            this.usrename = value;
            return this;
        }

        public FetchDepartReq build() {
            return this;
        }

        public static final class Builder extends FetchDepartReq {

            public FetchDepartReq build() {
                return this;
            }
        }
    }
}
