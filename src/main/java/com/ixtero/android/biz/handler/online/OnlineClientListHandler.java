/*
 * Handles a reply that lists device ids and removes those clients from OnlineClientCache. The
 * caller's request is always answered.
 */
package com.ixtero.android.biz.handler.online;

import com.ixtero.android.biz.OnlineClientImpl;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid2.StringListResponse;
import com.ixtero.android.core.OnlineClientCache;

import java.util.ArrayList;

public final class OnlineClientListHandler extends BaseHandler {
	
	@Override
	public final void onResponse(Response response) {
		StringListResponse res = (StringListResponse) response;
		// Each id becomes an OnlineClientImpl with only its did set, and the cache is given that
		// list for removal.
		if (res.isSuccess() && res.getStrings().size() > 0) {
			ArrayList<OnlineClientImpl> res_clients = new ArrayList<>(res.getStrings().size());
			for (String did : res.getStrings()) {
				OnlineClientImpl online = new OnlineClientImpl();
				online.setDid(did);
				res_clients.add(online);
			}
			OnlineClientCache.removeClients(res_clients);
		}
		// Runs on failure and on an empty list as well, with a null result.
		replyRequest(response, null);
	}
	
}
