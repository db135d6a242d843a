/*
 * On success, reads the original AccountNicknamePacket and uses its getNickname() value as the
 * team id. It sets that team's time tag from the reply's value, then mutes or unmutes the member
 * named by the packet's account according to isEnabled(). The request is always answered with
 * null.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.account.AccountNicknamePacket;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.TimestampResponse;
import com.ixtero.android.team.TeamCache;
import com.ixtero.android.team.TeamSyncUtils;

public final class TeamMemberTagHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            AccountNicknamePacket accountNicknamePacket = (AccountNicknamePacket) getRequest(response);
            TeamCache.updateTimetag(accountNicknamePacket.getNickname(), ((TimestampResponse) response).getValue());
            TeamSyncUtils.setMemberMute(accountNicknamePacket.getNickname(), accountNicknamePacket.getAccount(), accountNicknamePacket.isEnabled());
        }
        replyRequest(response, null);
    }
}
