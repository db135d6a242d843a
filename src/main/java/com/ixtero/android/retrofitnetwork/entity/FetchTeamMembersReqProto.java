/*
 * Builds a team members request holding a type, a team ID and an update time, read through the
 * shared interface. newBuilder returns a Builder that is itself a FetchTeamMembersReq. The chained
 * setters mutate that object, and build returns it as is. Changes made through the builder after
 * build therefore show in the built request too.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FetchTeamMembersReqProto {
    private FetchTeamMembersReqProto() {}
    /**
     * Read-only view that both the request and its Builder satisfy.
     */
    public interface FetchTeamMembersReqOrBuilder {

        java.lang.String getTeamId();

        int getType();

        long getUpdatetime();
    }

    public static   class FetchTeamMembersReq implements FetchTeamMembersReqOrBuilder {
        private int type =0;
        /**
         * Only teamId is volatile, so a write to it becomes visible to other threads; type and
         * updatetime carry no such guarantee.
         */
        private volatile String teamId ="";//群组ID
        private long updatetime =0;//最新修改时间


        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Private, so newBuilder is the only way to create a request from outside this class.
         */
        private FetchTeamMembersReq() {
        }

        @Override
        public String getTeamId() {
            return teamId;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public long getUpdatetime() {
            return updatetime;
        }


        /**
         * Returns this so the setters chain, for example setTeamId(id).setUpdatetime(t).build().
         */
        public FetchTeamMembersReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public FetchTeamMembersReq setType(int type) {
            this.type = type;
            return this;
        }

        public FetchTeamMembersReq setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
            return this;
        }

        public FetchTeamMembersReq build() {
            return this;
        }

        /**
         * Adds only the build override; every setter comes from FetchTeamMembersReq.
         */
        public static final class Builder extends FetchTeamMembersReq {

            public Builder() {
                super();
            }

            @Override
            public FetchTeamMembersReq build() {
                return this;
            }
        }

    }

}
