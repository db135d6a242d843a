/*
 * Builds a team info request that holds a type, a team ID and an update time behind a read-only
 * interface. Outside code gets one only through newBuilder, which returns a Builder that is itself
 * a FetchTeamInfoReq. Each chained setter changes that one object, and build returns it unchanged.
 * Because no copy is made, setting fields through the builder after build also changes the request
 * already handed out.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class FetchTeamInfoReqProto {
    /**
     * Private constructor, so the outer class is never instantiated and only groups the nested
     * types.
     */
    private FetchTeamInfoReqProto() {}
    /**
     * Read-only view that both the request and its Builder satisfy.
     */
    public interface FetchTeamInfoReqOrBuilder  {

        java.lang.String getTeamId();

        int getType();

        long getUpdatetime();
    }

    public static  class FetchTeamInfoReq implements FetchTeamInfoReqOrBuilder {

        /**
         * Until a setter runs, type and updatetime are 0 and teamId is a non-null empty string.
         */
        private int type=0;
        private String teamId="";//群组ID
        private long updatetime=0;//最新修改时间


        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Private, so outside code creates requests only through newBuilder; the nested Builder
         * can still reach it through super().
         */
        private FetchTeamInfoReq() {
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
         * Returns this so calls chain: newBuilder().setTeamId(id).setType(1).build() yields the
         * same object that newBuilder created.
         */
        public FetchTeamInfoReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public FetchTeamInfoReq setType(int type) {
            this.type = type;
            return this;
        }

        public FetchTeamInfoReq setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
            return this;
        }

        public FetchTeamInfoReq build() {
            return this;
        }

        /**
         * Extends the request instead of wrapping it. Its inherited setters already return
         * FetchTeamInfoReq, and build hands back the same instance typed as the request.
         */
        public static final class Builder extends FetchTeamInfoReq {

            public Builder() {
                super();
            }

            @Override
            public FetchTeamInfoReq build() {
                return this;
            }
        }

    }
}
