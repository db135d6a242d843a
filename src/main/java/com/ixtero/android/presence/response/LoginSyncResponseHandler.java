/*
 * Handles the end of the login data sync. In the main process it clears the sync-begun flag that
 * the login handler set, stores the server timestamp on AuthSession, re-checks the login and
 * notifies observers that sync is complete. In any other process it only resets PacketSender.
 */
package com.ixtero.android.presence.response;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.PacketSender;
import com.ixtero.android.protocol.response.TimestampResponse;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.auth.constant.LoginSyncStatus;

public final class LoginSyncResponseHandler extends ResponseHandler {

	public LoginSyncResponseHandler() {
	}

	@Override
	public final void onResponse(Response res) {
		if(UIBindInfo.inMainProcess()) {
			long time = ((TimestampResponse)res).getTimestamp();
			SDKGlobal.setLoginSyncDataBegin(false);
			AuthSession.setTimestamp(time);
			SDKGlobal.checkLogin();
			ObserverNotifier.notifyLoginSyncStatus(LoginSyncStatus.SYNC_COMPLETED);
		}else {
			PacketSender.getInstance().reset();
		}
	}

}
