/*
 * Listens, through two SDK observers, for invite and transfer requests from other agents and shows
 * each one as an accept/refuse dialog on the given activity. The observers are fields, so
 * register(true) and register(false) on one instance pass the same objects to the SDK. Accepting
 * sends the positive reply and opens the session's chat; refusing sends only the negative reply.
 */
package com.teldadex.zhihui.onlineservice;

import android.app.Activity;

import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineServiceObserve;
import com.ixtero.android.sdk.serviceonline.model.CooperateNotifiction;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.zhihui.session.SessionHelper;

/**
 * Another agent's request to this agent, while the workbench shows: to help in a session (invite)
 * or to take it over (transfer). The agent accepts (the reply goes back and the session's chat
 * opens) or refuses.
 */
public class AgentRequests {
    private final Activity activity;
    private final Observer<CooperateNotifiction> invites = n -> ask(n, false);
    private final Observer<CooperateNotifiction> transfers = n -> ask(n, true);

    public AgentRequests(Activity activity) {
        this.activity = activity;
    }

    public void register(boolean register) {
        ServiceOnlineServiceObserve observe = UcSTARSDKClient.getService(ServiceOnlineServiceObserve.class);
        observe.observeInviteAgentApply(invites, register);
        observe.observeTransferAgentApply(transfers, register);
    }

    private void ask(CooperateNotifiction n, boolean transfer) {
        // Falls back to the account name when the nickname is null or empty; the customer name
        // below uses the same rule.
        String from = n.getFromNick() != null && !n.getFromNick().isEmpty() ? n.getFromNick() : n.getFromUsername();
        String customer = n.getCustomerNick() != null && !n.getCustomerNick().isEmpty() ? n.getCustomerNick() : n.getCustomer();
        // Example: a transfer from agent A about customer C with msg "x" reads A请您接手客户C的会话：x;
        // without a msg, the colon and the text are left off.
        String message = from + (transfer ? "请您接手" : "邀请您协助") + "客户" + customer + "的会话"
                + (n.getMsg() != null && !n.getMsg().isEmpty() ? "：" + n.getMsg() : "");
        DialogHelper.createOkCancelDialog(activity, transfer ? "会话转接" : "会话邀请", message, "接受", "拒绝", false,
                new DialogHelper.Callback2() {
                    @Override
                    public void doOkAction() {
                        // The reply is sent first, and the chat opens without waiting for the
                        // reply's outcome.
                        reply(n, transfer, true);
                        SessionHelper.startServiceOnlineSession(activity, n.getSessionId());
                    }

                    @Override
                    public void doCancelAction() {
                        reply(n, transfer, false);
                    }
                }).show();
    }

    private static void reply(CooperateNotifiction n, boolean transfer, boolean agree) {
        ServiceOnlineService service = UcSTARSDKClient.getService(ServiceOnlineService.class);
        if (transfer) {
            service.transferAgentReply(n, agree);
        } else {
            service.inviteAgentReply(n, agree);
        }
    }
}
