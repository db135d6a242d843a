/*
 * Holds a quit-team request of team id, numeric type and username inside a namespace class that
 * cannot be instantiated. newBuilder hands back a Builder subclass instance. Chained setters
 * change and return that same object, and build returns it as is, so there is no separate
 * immutable copy.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 退出群聊实体类
 */

public final class QuitTeamReqProto
{
    private QuitTeamReqProto()
    {
    }

    public static class QuitTeamReq
    {
        String teamId;
        /**
         * type defaults to 0 when setType is never called.
         */
        int type;
        String username;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getTeamId() {
            return this.teamId;
        }

        public int getType() {
            return this.type;
        }

        public String getUsername() {
            return this.username;
        }

        public QuitTeamReq setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public QuitTeamReq setType(int type) {
            this.type = type;
            return this;
        }

        public QuitTeamReq setUsername(String username) {
            this.username = username;
            return this;
        }

        public QuitTeamReq build() {
            return this;
        }

        public static final class Builder extends QuitTeamReqProto.QuitTeamReq {
            public QuitTeamReqProto.QuitTeamReq build() {
                return this;
            }
        }
    }
}
