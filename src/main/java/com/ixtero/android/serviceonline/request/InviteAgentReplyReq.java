/*
 * Sends the reply to an agent invitation as command 9 on service 15, the same command id
 * CooperateHandler uses for the invite-reply downlink.
 */
package com.ixtero.android.serviceonline.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.serviceonline.CooperateNotifictionImpl;

public class InviteAgentReplyReq extends BaseRequest {

	private CooperateNotifictionImpl notification;

	@Override
	public SendPacket marshel() {
		// If setNotification was never called, an empty packet is sent.
		if (notification == null) {
			return new SendPacket();
		}
		
		return new SendPacket().put(CooperateNotifictionImpl.toProperty(notification));
	}

	@Override
	public byte getCid() {
		return 9;
	}
	
	@Override
	public byte getSid() {
		return 15;
	}

	public void setNotification(CooperateNotifictionImpl notification) {
		this.notification = notification;
	}
}
