/*
 * Handles the login reply in one of two modes chosen at construction. With forLogin true it
 * reports the result to PacketSender, refreshes the cache of other online clients and, on success,
 * sends a LoginPresenceRequest marking this client online. With forLogin false it updates the time
 * offset, passes the result code to BizDispatcher and, on success, starts the login data sync.
 * Both modes then store the error code and license value and refresh the token.
 */
package com.ixtero.android.presence.response;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.OnlineClientImpl;
import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.sensitiveword.SensitiveWordHelper;
import com.ixtero.android.core.DeviceId;
import com.ixtero.android.core.OnlineClientCache;
import com.ixtero.android.core.PacketSender;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.presence.request.LoginPresenceRequest;
import com.ixtero.android.protocol.response.LoginInfoResponse;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.auth.constant.LoginSyncStatus;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;

import java.util.Iterator;
import java.util.List;

/**
 * 登录成功收到报文处理类<br>
 */
public final class LoginResponseHandler extends ResponseHandler {
	private final boolean forLogin;

	public LoginResponseHandler(boolean forLogin) {
		super();
		this.forLogin = forLogin;
	}

	private void sendOnlinePresence(LoginInfoResponse res) {
        LoginPresenceRequest pc = new LoginPresenceRequest(SDKGlobal.currAccount(), PresenceEnum.Presence_Online.getValue(), "show");
        pc.setPriority(1);
        String did = PacketSender.getInstance().getDeviceId();
		// Strips one leading slash from the device id, so "/abc" becomes "abc"; a null id is
		// passed through unchanged.
		pc.setDeviceId(did != null && did.startsWith("/") ? did.substring(1) : did);
		// The timestamp field is filled from the response's getUserId value, the same value the
		// other branch uses as server time.
		pc.setTimestamp(res.getUserId());
		LoginInfo auth = SDKGlobal.getLoginInfo();
		if(auth != null) {
			pc.setExtra(SDKGlobal.getLoginInfo().getVersion());
			pc.setServerAddress(auth.getServer() + ":" + auth.getPort());
		}
        PacketSender.getInstance().send(pc);
	}

	@Override
	public final void onResponse(Response r) {
		if(forLogin) {
			LoginInfoResponse res = (LoginInfoResponse) r;
			if(UIBindInfo.getStatusCode() == StatusCode.LOGINING) {
				if (res.isSuccess()) {
					LogWrapper.infoCore("on SDK login success, account=" + SDKGlobal.currAccount());
				}else {
					LogWrapper.infoCore("on SDK login failed, code=" + res.getResCode());
				}
				PacketSender.getInstance().onLoginResult(res.getResCode());
				List<OnlineClientImpl> clients = res.getClients();
				// Removes the entry whose device id matches this device, so the cache holds only
				// other clients. With a non-empty list the method returns here, skipping the
				// presence send and the error code and license updates below.
				if(clients != null && clients.size() > 0) {
					String curDid = DeviceId.getDeviceId();
					Iterator<OnlineClientImpl> it = clients.iterator();
					while(it.hasNext()) {
						if(it.next().getDid().equals(curDid)) {
							it.remove();
						}
					}
					OnlineClientCache.setClients(clients);
					return;
				}
				// A null or empty client list clears the cache, and execution continues to the
				// success check below.
				OnlineClientCache.clear();
			}
			if (res.isSuccess()) {
				sendOnlinePresence(res);
				LogWrapper.infoCore("on SDK login success, account=" + SDKGlobal.currAccount());
			}
		}else {
			if(r.isSuccess()) {
				// getUserId is taken as the server clock: if it is 1,000,500 and the local time is
				// 1,000,000, the stored offset is 500.
				long offset = ((LoginInfoResponse)r).getUserId() - System.currentTimeMillis();
				SDKTimeManager.getInstance().updateTime(offset);
			}
			BizDispatcher.getInstance().notifyResCode(r.getResCode());
			if (r.isSuccess()) {
				SDKGlobal.setLoginSyncDataBegin(true);
				LogWrapper.infoUI("notify LoginSyncDataStatus: BEGIN_SYNC");
				ObserverNotifier.notifyLoginSyncStatus(LoginSyncStatus.BEGIN_SYNC);
				// Sensitive word monitoring starts for every user type except 5.
				if(SDKGlobal.getLoginInfo().getUserType() != 5){
					SensitiveWordHelper.get().startMonitor();
				}
			}
		}
		// Shared tail for both modes, so r must be a LoginInfoResponse in either case.
		LoginInfoResponse info = (LoginInfoResponse) r;
		SDKGlobal.setErrorCode(info.getCode());
		if (SDKGlobal.getLoginInfo() != null) {
			SDKGlobal.getLoginInfo().setLicenseDate(info.getType());
			SDKGlobal.refreshToken();
		}

	}

}
