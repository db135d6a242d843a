/*
 * Request to create a team, carrying a type, a team id, a parent id, a name, the creating
 * username, an extension string and a list of TeamUser members. newBuilder returns a Builder
 * subclass; the setters mutate the object and return this, and build returns the same object, so
 * the builder and the request are one instance.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class CreateTeamReqProto {
    private CreateTeamReqProto() {
    }

    // 定义消息单位
    public static class CreateTeamReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The string fields default to empty strings and type defaults to 0, but members starts
         * null, so getMembers returns null until setMembers or addAllMembers runs.
         */
        int type = 0;
        String teamId = "";
        String pId = "";
        String name = "";
        String username = "";
        String extension = "";
        List<TeamUserProto.TeamUser> members;

        /**
         * Creates the list on the first call and appends, so repeated calls accumulate members.
         * While the list is the one created here, a null value makes ArrayList.addAll throw
         * NullPointerException.
         */
        public CreateTeamReq addAllMembers(List<TeamUserProto.TeamUser> value) {
            if (members == null) {
                members = new ArrayList<>();
            }

            members.addAll(value);

            return this;
        }

        public String getExtension() {
            return extension;
        }

        public List<TeamUserProto.TeamUser> getMembers() {
            return members;
        }

        public String getName() {
            return name;
        }

        public String getTeamId() {
            return teamId;
        }

        public int getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        public String getpId() {
            return pId;
        }

        public CreateTeamReq setExtension(String value) {
            this.extension = value;
            return this;
        }

        /**
         * Keeps the caller's list as it is, so later addAllMembers calls write into that list.
         */
        public CreateTeamReq setMembers(List<TeamUserProto.TeamUser> value) {
            this.members = value;
            return this;
        }

        public CreateTeamReq setName(String value) {
            this.name = value;
            return this;
        }

        public CreateTeamReq setTeamId(String value) {
            this.teamId = value;
            return this;
        }

        public CreateTeamReq setType(int value) {
            this.type = value;
            return this;
        }

        public CreateTeamReq setUsername(String value) {
            this.username = value;
            return this;
        }

        public CreateTeamReq setpId(String value) {
            this.pId = value;
            return this;
        }

        public CreateTeamReq build() {
            return this;
        }

        public static final class Builder extends CreateTeamReq {

            public CreateTeamReq build() {
                return this;
            }
        }
    }
}
