/*
 * Stores the server's list of the current account's team memberships. Each property record in a
 * successful reply becomes a TeamMemberImpl, and the batch is saved through TeamSyncUtils. The
 * reply's time tag is then stored as the my-team-member time tag in AuthSession. A failed reply
 * changes nothing, and no request is answered here.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.PropsListWithIdResponse;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.team.TeamMemberImpl;
import com.ixtero.android.team.TeamSyncUtils;

import java.util.ArrayList;

public final class MyTeamSyncHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            PropsListWithIdResponse propsListWithIdResponse = (PropsListWithIdResponse) response;
            long timeTag = propsListWithIdResponse.getTimeTag();
            ArrayList members = new ArrayList();
            for (SparsePropertyData sparsePropertyData : propsListWithIdResponse.getProps()) {
                members.add(TeamMemberImpl.fromSAProp(sparsePropertyData));
            }
            LogWrapper.debug("ui", "sync my team member size=" + members.size() + ", response timetag=" + timeTag);
            // An empty list skips the save, but the time tag below is still stored.
            if (members.size() > 0) {
                TeamSyncUtils.saveTeamMembers(members);
            }
            AuthSession.saveMyTeamMemberTimetag(timeTag);
        }
    }
}
