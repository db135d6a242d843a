/*
 * Holds a display name, a list of pinyin strings and a team member for searchable lists, tagged
 * with the Indexable and Selectable marker interfaces. Its fields are set once in the constructor
 * and only read afterwards.
 */
package com.teldadex.sdk.uikit.pinyin;

import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.List;

public class SearchableMember implements Indexable, Selectable{
    private String name;
    private TeamMember member;
    private List<String> initials;

    public SearchableMember(String name, String searchWordsForPinYin,
            List<String> initials, TeamMember member) {
        this.name = name;
        this.initials = initials;
        this.member = member;
    }

    public List<String> getInitials() {
        return initials;
    }

    public String getName() {
        return name;
    }

    public TeamMember getMember() {
        return member;
    }
}
