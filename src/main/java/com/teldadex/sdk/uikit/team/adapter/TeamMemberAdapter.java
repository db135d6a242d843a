/*
 * Holds only the model of a member-strip cell: a tag saying whether the cell shows a member or the
 * add action, plus the team and account it refers to.
 */
package com.teldadex.sdk.uikit.team.adapter;

/**
 * The cells of a team's member strip: a member, or the cell that adds members.
 */
public class TeamMemberAdapter {

    public enum TeamMemberItemTag {
        NORMAL, ADD
    }

    /**
     * Immutable: all three values are fixed at construction.
     */
    public static class TeamMemberItem {
        private final TeamMemberItemTag itemTag;
        private final String teamId;
        private final String account;

        public TeamMemberItem(TeamMemberItemTag itemTag, String teamId, String account) {
            this.itemTag = itemTag;
            this.teamId = teamId;
            this.account = account;
        }

        public TeamMemberItemTag getItemTag() {
            return itemTag;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getAccount() {
            return account;
        }
    }
}
