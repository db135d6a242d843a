/*
 * On a successful join reply, builds the team from the reply's properties, sets its member flag to
 * 1 and saves it through TeamSyncUtils. The waiting request is answered with null in every case.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.PropsHolderResponse;
import com.ixtero.android.team.TeamImpl;
import com.ixtero.android.team.TeamSyncUtils;

public final class TeamJoinHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            TeamImpl team = TeamImpl.fromProps(((PropsHolderResponse) response).getProps());
            team.setMemberFlag(1);
            TeamSyncUtils.saveTeam(team);
        }
        replyRequest(response, null);
    }
}
