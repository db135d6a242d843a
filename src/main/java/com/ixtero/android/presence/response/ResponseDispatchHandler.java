/*
 * Sends an acknowledgement for embedded packets that carry a timestamp and have a registered
 * handler. The handler factory is chosen by process. The ack goes straight through PacketSender in
 * the main process, or through BizDispatcher with TimePolicy.NONE otherwise. Nothing here
 * dispatches the embedded packet itself.
 */
package com.ixtero.android.presence.response;

import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.handler.ResponseFactory;
import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.sync.AckPacket;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.PacketSender;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.protocol.response.EmbeddedPacketResponse;

/**
 * 对已注册处理器的报文回复ACK<br>
 */
public final class ResponseDispatchHandler extends ResponseHandler {

	private final boolean forMainProcess;
	public ResponseDispatchHandler(boolean forMainProcess) {
		super();
		this.forMainProcess = forMainProcess;
	}

	@Override
	public final void onResponse(Response response) {
		EmbeddedPacketResponse packetRes = (EmbeddedPacketResponse) response;
		PacketHead header = packetRes.getPacketHead();
		// A zero timestamp returns at once, before the handler lookup.
		if (packetRes.getTimestamp() == 0) {
			return;
		}
		// Packets with no registered handler in this process's factory get no ack.
		if (!ResponseFactory.getResFactory(forMainProcess).hasResHandler(header)) {
			return;
		}
		// 然后发送ACK
		if (packetRes.getTimestamp() > 0 && (header.getSid() != 7 || header.getCid() != 101)) {
			AckPacket ack = new AckPacket();
			ack.setAckId(packetRes.getTimestamp());
			ack.setHead(packetRes.getPacketHead());
			if(forMainProcess) {
				PacketSender.getInstance().send(ack);
			}else {
				BizDispatcher.getInstance().send(ack, TimePolicy.NONE);
			}
		}
	}

}
