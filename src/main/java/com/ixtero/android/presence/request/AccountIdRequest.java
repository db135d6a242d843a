/*
 * Request that carries one account id. marshel writes the id into its packet through
 * SendPacket.putAsLong, and getCid and getSid return fixed byte codes for this request type.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

/**
 * 发送accountId<br>
 */
public final class AccountIdRequest extends BaseRequest {
    private String accountId;
	
	public AccountIdRequest(String accountId) {
		super();
		this.accountId = accountId;
	}

	@Override
	public final SendPacket marshel() {
		SendPacket data = new SendPacket();
		data.putAsLong(accountId);
		return data;
	}

	@Override
	public final byte getCid() {
		return 0x01;
	}

	@Override
	public final byte getSid() {
		return 0x0d;
	}
}
