/*
 * Request with no body: marshel returns an empty SendPacket, so only the fixed byte codes from
 * getCid and getSid tell it apart from other requests.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * 木有参数的请求
 */
public final class PlainRequest extends BaseRequest {

	public PlainRequest() {
		super();
	}

	@Override
	public final SendPacket marshel() {
		return new SendPacket();
	}

	@Override
	public final byte getCid() {
		return 0x02;
	}

	@Override
	public final byte getSid() {
		return 0x01;
	}
}
