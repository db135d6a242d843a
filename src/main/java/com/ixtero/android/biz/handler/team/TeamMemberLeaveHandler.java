/*
 * Handles a notice that accounts left a team and answers no request. If the current account is
 * among them, the team is invalidated locally. For every other account, the cached team's member
 * count drops by one, its member time tag is set from the local clock, and the team is saved
 * again.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.StringListInfoResponse;
import com.ixtero.android.team.TeamCache;
import com.ixtero.android.team.TeamImpl;
import com.ixtero.android.team.TeamSyncUtils;

import java.util.List;

public class TeamMemberLeaveHandler extends ResponseHandler {
    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            StringListInfoResponse stringListInfoResponse = (StringListInfoResponse) response;
            String tid = stringListInfoResponse.getFirstString();
            stringListInfoResponse.getSecondString();
            List<String> accounts = stringListInfoResponse.getStringList();
            // An empty list does nothing. A team missing from TeamCache is not updated for other
            // accounts.
            if (accounts.size() > 0) {
                for (String account : accounts) {
                    if (account.equals(SDKGlobal.currAccount())) {
                        TeamSyncUtils.invalidateTeam(tid, false, true);
                    } else {
                        TeamImpl teamImpl = TeamCache.getTeam(tid);
                        if (teamImpl != null) {
                            // Each other account lowers the count by one and triggers its own
                            // save. For example, three other accounts turn a cached count of 10
                            // into 7.
                            teamImpl.setMemberCount(teamImpl.getMemberCount() - 1);
                            teamImpl.setMemberTT(System.currentTimeMillis());
                            TeamSyncUtils.saveTeam(teamImpl);
                        }
                    }
                }
            }
        }
    }
}
