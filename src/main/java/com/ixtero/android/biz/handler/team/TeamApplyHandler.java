/*
 * Handles join-team replies and notices. A response that answers a pending request from this
 * client is a reply: on success it becomes a team that is saved locally with member flag 1 and
 * passed back, and on failure null is passed back. A response that answers no request but carries
 * properties is a notice. It is stored as an ApplyJoinTeam system message in the init state, and
 * listeners are then told the new unread count.
 */
package com.ixtero.android.biz.handler.team;

import android.content.ContentValues;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.ConditionalPropsResponse;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.constant.SystemMessageType;
import com.ixtero.android.team.TeamImpl;
import com.ixtero.android.team.TeamSyncUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applications to join a team (8/13). The answer to this client's application: the team once
 * joined, or 808 while the owner decides. A notice without a request: an application to a team
 * this account runs (1 team, 3 its name, 2 applicant, 4 postscript), kept as a system message.
 */
public final class TeamApplyHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        SparsePropertyData props = ((ConditionalPropsResponse) response).getProps();
        // A non-null request means this response answers a call from this client; otherwise it is
        // a notice sent by the server.
        if (getRequest(response) != null) {
            TeamImpl team = null;
            if (response.isSuccess()) {
                team = TeamImpl.fromProps(props);
                team.setMemberFlag(1);
                TeamSyncUtils.saveTeam(team);
            }
            replyRequest(response, team);
        } else if (props != null) {
            // The capacity matches the seven columns put below.
            ContentValues values = new ContentValues(7);
            values.put("id", props.getString(1));
            values.put("fromid", props.getString(2));
            values.put("type", SystemMessageType.ApplyJoinTeam.getValue());
            values.put("time", SDKTimeManager.getInstance().getCurrentTime());
            values.put("status", SystemMessageStatus.init.getValue());
            values.put("content", props.getString(4));
            try {
                // attach holds the team id and team name under keys "1" and "3" of a tinfo object.
                values.put("attach", new JSONObject().put("tinfo", new JSONObject().put("1", props.getString(1))
                        .put("3", props.getString(3))).toString());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            DatabaseManager.getInstance().getDatabase().insert("system_msg", null, values);
            // The count is read after the insert, so it includes the new notice.
            ObserverNotifier.notifyUnreadCountChange(MessageDao.getUnreadMsgCount());
        }
    }
}
