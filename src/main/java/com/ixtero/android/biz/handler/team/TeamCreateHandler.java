/*
 * Turns the reply to a team creation into a local team record and answers the caller with it. A
 * success and result code 810 both build the team from the reply's properties, record the current
 * account as creator and member, save the team, and rewrite the result code to 200. When the
 * original AccountPropertiesPacket is found, the owner and, on a true success, each other listed
 * account are put into TeamCache and the team's member time tag is saved. When the packet is
 * missing, an AccountTimePacket for the team id with timestamp 0 is sent instead. Any other result
 * answers the request with null.
 */
package com.ixtero.android.biz.handler.team;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.account.AccountPropertiesPacket;
import com.ixtero.android.biz.account.AccountTimePacket;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid8.ConditionalPropsAckResponse;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.team.TeamCache;
import com.ixtero.android.team.TeamImpl;
import com.ixtero.android.team.TeamMemberImpl;
import com.ixtero.android.team.TeamSyncUtils;

import java.util.ArrayList;

public final class TeamCreateHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        TeamImpl teamImpl = null;
        if (response.isSuccess() || response.getResCode() == 810) {
            teamImpl = TeamImpl.fromProps(((ConditionalPropsAckResponse) response).getProps());
            teamImpl.setCreator(SDKGlobal.currAccount());
            teamImpl.setValidFlag(1);
            teamImpl.setMemberFlag(1);
            AccountPropertiesPacket accountPropertiesPacket = (AccountPropertiesPacket) getRequest(response);
            // Without the original packet no member list can be built here, so the new packet is
            // dispatched and the member cache is left untouched.
            if (accountPropertiesPacket == null) {
                AccountTimePacket accountTimePacket = new AccountTimePacket();
                accountTimePacket.setAccount(teamImpl.getId());
                accountTimePacket.setTimestamp(0L);
                BizDispatcher.getInstance().send(accountTimePacket);
            } else {
                String id = teamImpl.getId();
                boolean isSuccess = response.isSuccess();
                if (accountPropertiesPacket.getAccounts() != null) {
                    ArrayList<TeamMember> members = new ArrayList<>();
                    // Under code 810 no listed account is added, so only the owner entry below
                    // reaches the cache. The current account is skipped in this loop because it is
                    // added once, as Owner.
                    if (isSuccess) {
                        for (String account : accountPropertiesPacket.getAccounts()) {
                            if (!account.equals(SDKGlobal.currAccount())) {
                                TeamMemberImpl member = new TeamMemberImpl();
                                member.setTid(id);
                                member.setValid(1);
                                member.setAccount(account);
                                member.setType(TeamMemberType.Normal);
                                members.add(member);
                            }
                        }
                    }
                    TeamMemberImpl owner = new TeamMemberImpl();
                    owner.setTid(id);
                    owner.setValid(1);
                    owner.setAccount(SDKGlobal.currAccount());
                    owner.setType(TeamMemberType.Owner);
                    members.add(owner);
                    TeamCache.putTeamMembers(members);
                }
                // Stored on this branch only, and also when getAccounts() is null.
                AuthSession.saveTeamMemberTimetag(teamImpl.getId(), teamImpl.getTimetag());
            }
            TeamSyncUtils.saveTeam(teamImpl);
            // Rewriting the head's code lets a code 810 reply reach replyRequest as a success.
            // This happens after the team is saved.
            response.getHead().setResCode((short) 200);
        }
        // For any other result code teamImpl is still null, so the caller receives no team.
        replyRequest(response, teamImpl);
    }
}
