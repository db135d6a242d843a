/*
 * Finishes two kinds of team member requests, told apart by the reply's command id. For command id
 * 6, the accounts listed in the original AccountListFetchPacket are removed from the team whose id
 * is that packet's account. For command id 5, only the team id is read from the
 * AccountUpdatePacket. In both cases the reply's long value becomes that team's time tag in
 * TeamCache, and the request is answered with null.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.account.AccountListFetchPacket;
import com.ixtero.android.biz.account.AccountUpdatePacket;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.LongValueResponse;
import com.ixtero.android.team.TeamCache;
import com.ixtero.android.team.TeamSyncUtils;

public final class TeamMemberSyncHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        String tid = null;
        if (response.isSuccess()) {
            if (response.getCid() == 6) {
                AccountListFetchPacket accountListFetchPacket = (AccountListFetchPacket) getRequest(response);
                if (accountListFetchPacket != null) {
                    String account = accountListFetchPacket.getAccount();
                    TeamSyncUtils.removeMembers(account, accountListFetchPacket.getAccountLst());
                    tid = account;
                }
            } else if (response.getCid() == 5) {
                AccountUpdatePacket accountUpdatePacket = (AccountUpdatePacket) getRequest(response);
                tid = accountUpdatePacket != null ? accountUpdatePacket.getAccount() : null;
            }
            // If no original packet is found, or the command id is neither 6 nor 5, tid is still
            // null when this call is made.
            TeamCache.updateTimetag(tid, ((LongValueResponse) response).getValue());
        }
        replyRequest(response, null);
    }
}
