/*
 * Turns presence calls into request objects and hands them to the shared BizDispatcher singleton
 * without waiting for a reply. Each method builds a fresh request, stores the caller's account
 * list in it and sends it, then returns null.
 */
package com.ixtero.android.presence;

import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.presence.request.GetPresenceRequest;
import com.ixtero.android.presence.request.SubscribeRequest;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.presence.PresenceService;

import java.util.List;

public class PresenceServiceImpl extends TransactionHolder implements PresenceService {
    public PresenceServiceImpl() {
    }

    @Override
    public InvocationFuture<Void> getPresences(List<String> accounts) {
        GetPresenceRequest req = new GetPresenceRequest();
        req.setAccounts(accounts);
        BizDispatcher.getInstance().send(req);
        return null;
    }

    @Override
    public InvocationFuture<Void> subscribePresences(List<String> accounts) {
        SubscribeRequest req = new SubscribeRequest();
        // Same flow as getPresences, but with a SubscribeRequest, whose packet also carries a
        // leading flags int before the accounts.
        req.setAccounts(accounts);
        BizDispatcher.getInstance().send(req);
        return null;
    }
}
