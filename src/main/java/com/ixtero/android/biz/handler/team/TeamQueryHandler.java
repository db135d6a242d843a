/*
 * Saves a team fetched by query and answers no request. The member flag is set to 1 only when the
 * cached copy of the same team reports isMyTeam(). That way, saving the fresh record keeps the
 * current account's membership. Otherwise the flag stays as fromProps left it.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.PropsGetResponse;
import com.ixtero.android.team.TeamCache;
import com.ixtero.android.team.TeamImpl;
import com.ixtero.android.team.TeamSyncUtils;

public final class TeamQueryHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            TeamImpl team = TeamImpl.fromProps(((PropsGetResponse) response).getProps());
            TeamImpl cachedTeam = TeamCache.getTeam(team.getId());
            if (cachedTeam != null && cachedTeam.isMyTeam()) {
                team.setMemberFlag(1);
            }
            TeamSyncUtils.saveTeam(team);
        }
    }
}
