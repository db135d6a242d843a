/*
 * Describes one member of a group. It holds flags, a custom string, a join time, a kind code, a
 * mute flag, a group nickname, a type, a linked user object and a valid code. Request and result
 * classes in this package pass lists of these entries. It uses the same builder pattern as the
 * requests: newBuilder() creates the object, setters change and return it, and build() returns it
 * as is.
 */
package com.ixtero.android.retrofitnetwork.entity;

public class TeamUserProto {

    public static class TeamUser {
        long bits;
        String custom;
        long joinTime;
        int  kindType;
        boolean         mute;//0不禁，1禁言
        String teamNick;
        int            type;
        /**
         * setUser stores the given reference, not a copy.
         */
        UserProto.User user;
        int            valid;
        public static Builder newBuilder() {
            return new Builder();
        }

        public long getBits() {
            return bits;
        }

        public String getCustom() {
            return custom;
        }

        public long getJoinTime() {
            return joinTime;
        }

        public int getKindType() {
            return kindType;
        }

        /**
         * Returns false when setMute was never called, because the field defaults to false.
         */
        public boolean getMute() {
            return mute;
        }

        public String getTeamNick() {
            return teamNick;
        }

        public int getType() {
            return type;
        }

        public UserProto.User getUser() {
            return user;
        }

        public int getValid() {
            return valid;
        }

        public TeamUser setBits(long bits) {
            this.bits = bits;
            return this;
        }

        public TeamUser setCustom(String custom) {
            this.custom = custom;
            return this;
        }

        public TeamUser setJoinTime(long joinTime) {
            this.joinTime = joinTime;
            return this;
        }

        public TeamUser setKindType(int kindType) {
            this.kindType = kindType;
            return this;
        }

        public TeamUser setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public TeamUser setTeamNick(String teamNick) {
            this.teamNick = teamNick;
            return this;
        }

        public TeamUser setType(int type) {
            this.type = type;
            return this;
        }

        public TeamUser setUser(UserProto.User user) {
            this.user = user;
            return this;
        }

        public TeamUser setValid(int valid) {
            this.valid = valid;
            return this;
        }

        public TeamUser build() {
            return this;
        }

        /**
         * Subclass of TeamUser, so a fresh builder starts with null strings, zero numbers and mute
         * set to false.
         */
        public final static class Builder extends TeamUser {

            @Override
            public TeamUser build() {
                return this;
            }
        }

    }
}
