/*
 * On success, passes the name carried by the reply and the property from the original
 * PropertyUpdatePacket to TeamSyncUtils.applyTeamUpdate. The waiting request is then answered with
 * a null result, whatever the outcome.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.account.PropertyUpdatePacket;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.StrLongResponse;
import com.ixtero.android.team.TeamSyncUtils;

public final class TeamAttributeHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            StrLongResponse strLongResponse = (StrLongResponse) response;
            PropertyUpdatePacket propertyUpdatePacket = (PropertyUpdatePacket) getRequest(response);
            // If no original packet is found, the local update is skipped, but the request is
            // still answered below.
            if (propertyUpdatePacket != null) {
                TeamSyncUtils.applyTeamUpdate(strLongResponse.getName(), propertyUpdatePacket.getProperty());
            }
        }
        replyRequest(response, null);
    }
}
