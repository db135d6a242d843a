/*
 * Builds a team list request of username, parent ID, type and update time. newBuilder returns a
 * Builder subclass whose inherited setters return this and whose build returns the same instance.
 * The setters and build never copy the object.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FetchTeamsReqProto {
    private FetchTeamsReqProto() {}

    public static  class FetchTeamsReq{

        /**
         * Package-private fields: null or 0 until set, and assignable directly from this package.
         */
        String username;
        String teamPid;
        int type;
        long updatetime;

         /**
          * Public, so unlike the team info request this one can also be created with new,
          * bypassing newBuilder.
          */
         public FetchTeamsReq() {
        }

        /**
         * Adds nothing but the build override, which returns the builder itself typed as
         * FetchTeamsReq.
         */
        public static final class Builder extends FetchTeamsReq {

            @Override
            public FetchTeamsReq build() {
                return this;
            }
        }

        public  static Builder newBuilder() {


            return new Builder();
        }

        public String getTeamPid() {
            return teamPid;
        }

        public int getType() {
            return type;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Each setter returns this, so calls chain before build.
         */
        public FetchTeamsReq setTeamPid(String teamPid) {
            this.teamPid = teamPid;
            return this;
        }

        public FetchTeamsReq setType(int type) {
            this.type = type;
            return this;
        }

        public FetchTeamsReq setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
            return this;
        }

        public FetchTeamsReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public FetchTeamsReq build() {
            return this;
        }
    }
}
