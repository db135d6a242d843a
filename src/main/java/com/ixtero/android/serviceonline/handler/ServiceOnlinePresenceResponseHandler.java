/*
 * Turns a service-online presence response into a Presence and posts it on
 * "PresenceObserver/observeServiceOnlinePresence". It reads property 1 as the account, 2 as the
 * presence code, 3 as the show text and 4 as the client type, the same keys
 * ServiceOnlinePresenceReq writes. A response without properties is logged and dropped.
 */
package com.ixtero.android.serviceonline.handler;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.presence.PresenceObserver;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;
import com.ixtero.android.sdk.presence.model.Presence;
import com.ixtero.android.serviceonline.response.ServiceOnlinePresenceResponse;

/**
 * 在线应答 处理器。
 */
public class ServiceOnlinePresenceResponseHandler extends ResponseHandler {

	@Override
	public void onResponse(Response response) {
		
		ServiceOnlinePresenceResponse res = (ServiceOnlinePresenceResponse)response;
		SparsePropertyData prop = res.getProps();
		// No properties means no event is posted at all.
		if(prop == null) {
			System.out.println("*************receiveServiceOnlinePresence account: null");
			return;
		}
		
		String account = prop.getString(1);
		// The numeric presence code is mapped to the enum before it is logged and wrapped.
		PresenceEnum presence = PresenceEnum.valueOf(prop.getInt(2));
		String show = prop.getString(3);
		int cltType = prop.getInt(4);
		
		System.out.println("*************receiveServiceOnlinePresence account:" + account + ":" + cltType+ "  " + presence.toString());
		
		Presence se = new Presence(account, presence, show, cltType);
		EventDispatcher.postEvent((PresenceObserver.class.getSimpleName() + "/observeServiceOnlinePresence"),
				se);
	}
}
