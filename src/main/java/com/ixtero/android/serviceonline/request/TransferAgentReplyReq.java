/*
 * Sends the reply to an agent transfer as command 7 on service 15, the same command id
 * CooperateHandler uses for the transfer-reply downlink.
 */
package com.ixtero.android.serviceonline.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.serviceonline.CooperateNotifictionImpl;

public class TransferAgentReplyReq extends BaseRequest {

	private CooperateNotifictionImpl notification;

	@Override
	public SendPacket marshel() {
		// If setNotification was never called, an empty packet is sent instead of the notification
		// properties.
		if (notification == null) {
			return new SendPacket();
		}
		
		return new SendPacket().put(CooperateNotifictionImpl.toProperty(notification));
	}

	public void setNotification(CooperateNotifictionImpl notification) {
		this.notification = notification;
	}

	@Override
	public byte getCid() {
		return 7;
	}
	
	@Override
	public byte getSid() {
		return 15;
	}
}
