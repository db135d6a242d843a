/*
 * Merges a team member list from the server into local storage. A record whose int field 9 is not
 * 1 removes the member named by its string field 3. Every other record becomes a TeamMemberImpl
 * tagged with the team id, and these are saved in one batch. The team's member time tag is then
 * stored. Only when the reply's command id is 111 are the user infos of listed accounts that pass
 * UserInfoHelper.isValidOtherAccount fetched as well.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.NamedPropsResponse;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.team.TeamMemberImpl;
import com.ixtero.android.team.TeamSyncUtils;
import com.ixtero.android.user.UserInfoHelper;

import java.util.ArrayList;

public final class TeamMemberListHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            // Replies with any other command id update members only and never fetch user infos.
            boolean fetchMissingUserInfos = response.getHead().getCid() == 111;
            NamedPropsResponse namedPropsResponse = (NamedPropsResponse) response;
            String tid = namedPropsResponse.getName();
            ArrayList<TeamMember> members = new ArrayList<>();
            ArrayList<String> accountsToFetch = new ArrayList<>();
            for (SparsePropertyData sparsePropertyData : namedPropsResponse.getProps()) {
                // members whose valid flag is not set are removed
                if (sparsePropertyData.getInt(9) != 1) {
                    TeamSyncUtils.removeMember(tid, sparsePropertyData.getString(3));
                } else {
                    TeamMemberImpl member = TeamMemberImpl.fromSAProp(sparsePropertyData);
                    // The team id comes from the reply's name and is set on each member before the
                    // batch save.
                    member.setTid(tid);
                    members.add(member);
                    if (fetchMissingUserInfos && UserInfoHelper.isValidOtherAccount(member.getAccount())) {
                        accountsToFetch.add(member.getAccount());
                    }
                }
            }
            if (members.size() > 0) {
                TeamSyncUtils.saveTeamMembers(members);
            }
            // Saved even when every record was a removal and no member was stored.
            AuthSession.saveTeamMemberTimetag(tid, namedPropsResponse.getTimeTag());
            if (fetchMissingUserInfos && !accountsToFetch.isEmpty()) {
                UserInfoHelper.fetchUserInfos(accountsToFetch);
            }
        }
    }
}
