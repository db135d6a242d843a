/*
 * Subscription request for a list of accounts. The packet starts with the flags int, which stays 0
 * since nothing here changes it, and is followed by the account list.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public class SubscribeRequest extends BaseRequest {
	private List<String> accounts;
	private int flags = 0;
	
	public void setAccounts(List<String> accounts) {
		this.accounts = accounts;
	}
	
	
	@Override
	public SendPacket marshel() {
		SendPacket out = new SendPacket();
		out.putInt(flags);
		PacketUtils.writeCollection(out, accounts);
		return out;
	}

	@Override
	public byte getCid() {
		return 9;
	}

	@Override
	public byte getSid() {
		return 2;
	}

}
