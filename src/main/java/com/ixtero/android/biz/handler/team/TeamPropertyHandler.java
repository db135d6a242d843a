/*
 * On a successful notice, removes one team member through TeamSyncUtils.removeMember. String field
 * 1 of the reply's properties is the first argument and field 2 the second. No request is
 * answered.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.PropsOptResponse;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.team.TeamSyncUtils;

public class TeamPropertyHandler extends ResponseHandler {
    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            SparsePropertyData props = ((PropsOptResponse) response).getProps();
            TeamSyncUtils.removeMember(props.getString(1), props.getString(2));
        }
    }
}
