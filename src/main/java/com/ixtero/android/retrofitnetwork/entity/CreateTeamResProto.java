/*
 * Response to a team creation, holding the created Team, which is null until set, and a map of
 * string infos that starts empty.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.HashMap;

public final class CreateTeamResProto {
    private CreateTeamResProto() {
    }

    public static final class CreateTeamRes {

        private TeamProto.Team team = null;
        private HashMap<String, String> infos = new HashMap<>();

        public HashMap<String, String> getInfos() {
            return infos;
        }

        public TeamProto.Team getTeam() {
            return team;
        }

        /**
         * Replaces the map with the given one; passing null makes getInfos return null.
         */
        public void setInfos(HashMap<String, String> infos_) {
            infos = infos_;
        }

        public void setTeam(TeamProto.Team team_) {
            team = team_;
        }

        /**
         * Returns true unconditionally and checks no fields.
         */
        public final boolean isInitialized() {
            return true;
        }

    }

}
