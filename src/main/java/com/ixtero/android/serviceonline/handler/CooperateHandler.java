/*
 * Routes downlink cooperation responses by command id to EventDispatcher topics named
 * "ServiceOnlineServiceObserve/<event>". Command 20 carries a text command in property 0 and its
 * payload in property 1, and only "savenote" and "savescore" are forwarded. Commands 6 to 9 turn
 * the whole property set into a CooperateNotifictionImpl and post it as a transfer or invite apply
 * or reply event. Any other command id is ignored.
 */
package com.ixtero.android.serviceonline.handler;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineServiceObserve;
import com.ixtero.android.serviceonline.CooperateNotifictionImpl;
import com.ixtero.android.serviceonline.response.CooperateResponse;

/**
 * 多方协作下行处理器。
 */
public class CooperateHandler extends ResponseHandler {

	@Override
	public void onResponse(Response response) {
		byte cid = response.getCid();
		switch (cid) {
		// Command 20 saves a note or a score, and its payload string is posted as is.
		case 20:
			// The cast relies on Plugin registering this handler only for CooperateResponse.
			CooperateResponse cardi = (CooperateResponse) response;
			// A response without properties is dropped with no event. An unrecognized command
			// string is dropped the same way after the checks below.
			if (null == cardi.getProps()) {
				return;
			}

			//savenote  savescore
			String cmd = cardi.getProps().getString(0);
			if ("savenote".equals(cmd)) {
				EventDispatcher.postEvent((ServiceOnlineServiceObserve.class.getSimpleName() + "/observeNoteSave"),
						cardi.getProps().getString(1));
			} else if ("savescore".equals(cmd)) {
				EventDispatcher.postEvent((ServiceOnlineServiceObserve.class.getSimpleName() + "/observeScoreSave"),
						cardi.getProps().getString(1));
			} 

			
			break;
		// 8 and 9 are invite apply and reply, 6 and 7 are transfer apply and reply. Their
		// properties are handed to newFromProperty without the null check used for command 20.
		case 8:
			CooperateResponse inviteApplyRes = (CooperateResponse) response;
			EventDispatcher.postEvent((ServiceOnlineServiceObserve.class.getSimpleName() + "/observeInviteAgentApply"),
					CooperateNotifictionImpl.newFromProperty(inviteApplyRes.getProps()));
			break;
		case 9:
			CooperateResponse inviteReplyRes = (CooperateResponse) response;
			EventDispatcher.postEvent((ServiceOnlineServiceObserve.class.getSimpleName() + "/observeInviteAgentReply"),
					CooperateNotifictionImpl.newFromProperty(inviteReplyRes.getProps()));
			break;
		case 6:
			CooperateResponse transferApplyRes = (CooperateResponse) response;
			EventDispatcher.postEvent((ServiceOnlineServiceObserve.class.getSimpleName() + "/observeTransferAgentApply"),
					CooperateNotifictionImpl.newFromProperty(transferApplyRes.getProps()));
			break;
		case 7:
			CooperateResponse transferReplyRes = (CooperateResponse) response;
			EventDispatcher.postEvent((ServiceOnlineServiceObserve.class.getSimpleName() + "/observeTransferAgentReply"),
					CooperateNotifictionImpl.newFromProperty(transferReplyRes.getProps()));
			break;	
		default:
			break;
		}
	}
}
