/*
 * Wraps an int session id and a byte array into one packet, writing the int first and the bytes
 * after it.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class RawDataRequest extends BaseRequest {
	private int sessionId;
	private byte[] payload;
	
	/**
	 * The array is stored as given, so changing it before marshel changes what is sent.
	 */
	public RawDataRequest(int sessionId, byte[] payload) {
		super();
		this.sessionId = sessionId;
		this.payload = payload;
	}

	@Override
	public final SendPacket marshel() {
		SendPacket out = new SendPacket();
		out.putInt(sessionId);
		out.put(payload);
		return out;
	}

	@Override
	public final byte getCid() {
		return 0x01;
	}

	@Override
	public final byte getSid() {
		return 0x01;
	}
}
