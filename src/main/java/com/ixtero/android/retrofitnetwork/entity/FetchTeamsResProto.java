/*
 * Holds a team list response in one list that starts empty. getTeams and getTeamsList return that
 * same list, and setTeams replaces it.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.List;

public final class FetchTeamsResProto{
    private FetchTeamsResProto() {}

    public static class FetchTeamsRes{

        private List<TeamProto.Team> teams=new ArrayList<TeamProto.Team>();


        public FetchTeamsRes() {
        }

        public List<TeamProto.Team> getTeams() {
            return teams;
        }




        public List<TeamProto.Team> getTeamsList() {
            return teams;
        }

        /**
         * After setTeams(null), both getters return null.
         */
        public void setTeams(List<TeamProto.Team> teams) {
            this.teams = teams;
        }

    }


}
