/*
 * Holds a team info response: an optional TeamProto.Team and a string-to-string infos map read
 * through map-style helpers. Every infos read goes through internalGetInfos, so all lookups see
 * whatever map is stored at the time. That map starts empty and changes only through setInfos. Key
 * lookups reject a null key with NullPointerException before touching the map.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.HashMap;
import java.util.Map;

public final class FetchTeamInfoResProto {
    private FetchTeamInfoResProto() {}


    public static final  class FetchTeamInfoRes {

        private TeamProto.Team team;
        /**
         * Starts as an empty map so counts and lookups work before setInfos; after setInfos(null)
         * they throw NullPointerException.
         */
        private HashMap<String, String> infos = new HashMap<>();

        public TeamProto.Team getTeam() {
            return team;
        }


        /**
         * team is null until setTeam runs, so check this before using getTeam.
         */
        public boolean hasTeam() {
            return team != null;
        }

        /**
         * Stores the caller's map itself, so later changes by the caller show in every read below.
         */
        public void setInfos(HashMap<String, String> infos) {
            this.infos = infos;
        }

        public void setTeam(TeamProto.Team team) {
            this.team = team;
        }

        private HashMap<String, String> internalGetInfos() {
            return infos;
        }


        public int getInfosCount() {
            return internalGetInfos().size();
        }

        public boolean containsInfos(
                String key) {
            // Null keys are refused here even though HashMap itself accepts one.
            if (key == null) { throw new NullPointerException(); }
            return internalGetInfos().containsKey(key);
        }
        /**
         * Use {@link #getInfosMap()} instead.
         */
        @Deprecated
        public Map<String, String> getInfos() {
            return getInfosMap();
        }

        /**
         * Returns the live map, not a copy, so writes through it change this response.
         */
        public Map<String, String> getInfosMap() {
            return internalGetInfos();
        }

        public String getInfosOrDefault(
                String key,
                String defaultValue) {
            if (key == null) { throw new NullPointerException(); }
            Map<String, String> map = internalGetInfos();
            // Tests containsKey rather than get for null. A key stored with a null value returns
            // null, not defaultValue, while an absent key returns defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        public String getInfosOrThrow(
                String key) {
            if (key == null) { throw new NullPointerException(); }
            Map<String, String> map = internalGetInfos();
            if (!map.containsKey(key)) {
                // An absent key fails here, but a key present with a null value passes and returns
                // null.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }
    }
}
