/*
 * Forwards the presence list from a get-presence reply to observers by posting it on the
 * PresenceObserver observeGetPresence event, with no filtering or caching.
 */
package com.ixtero.android.presence.response;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.response.PresenceListResponse;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.presence.PresenceObserver;

public class PresenceGetResponseHandler extends ResponseHandler {

	@Override
	public void onResponse(Response r) {
		PresenceListResponse res = (PresenceListResponse) r;
		EventDispatcher.postEvent(PresenceObserver.class.getSimpleName() + "/observeGetPresence", res.getPresences());

	}

}
