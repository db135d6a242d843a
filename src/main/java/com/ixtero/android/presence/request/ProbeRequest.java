/*
 * Request with an empty body; its packet differs from PlainRequest's only in the byte codes
 * returned by getCid and getSid.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class ProbeRequest extends BaseRequest {

	public ProbeRequest() {
		super();
	}

	@Override
	public final SendPacket marshel() {
		return new SendPacket();
	}

	@Override
	public final byte getCid() {
		return 0x06;
	}

	@Override
	public final byte getSid() {
		return 0x02;
	}
}
