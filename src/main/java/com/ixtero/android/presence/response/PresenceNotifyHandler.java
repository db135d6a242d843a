/*
 * Turns a pushed presence change into a Presence object and posts it on the PresenceObserver
 * observePresence event. Properties are read by number: 1 is the account, 2 the presence value
 * converted through PresenceEnum.valueOf, 3 the show text and 4 the priority.
 */
package com.ixtero.android.presence.response;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.response.PropsResponse;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.presence.PresenceObserver;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;
import com.ixtero.android.sdk.presence.model.Presence;

public class PresenceNotifyHandler extends ResponseHandler {

	@Override
	public void onResponse(Response r) {
		PropsResponse presenceRes = (PropsResponse) r;
		SparsePropertyData props = presenceRes.getProps();
		// A reply without properties is dropped and nothing is posted.
		if (props == null) {
			return;
		}
		String account = props.getString(1);
		int presenceInt = props.getInt(2);
		PresenceEnum presence = PresenceEnum.valueOf(presenceInt);
		String show = props.getString(3);
		int priority = props.getInt(4);
		EventDispatcher.postEvent(PresenceObserver.class.getSimpleName() + "/observePresence", new Presence(account, presence, show, priority));
	}

}
