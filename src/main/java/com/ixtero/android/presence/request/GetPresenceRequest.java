/*
 * Request for the presence of a list of accounts; marshel writes only that list through
 * PacketUtils.writeCollection.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public class GetPresenceRequest extends BaseRequest {
	private List<String> accounts;
	
	/**
	 * Call before marshel: the field starts null, and marshel writes whatever is stored here.
	 */
	public void setAccounts(List<String> accounts) {
		this.accounts = accounts;
	}
	
	@Override
	public SendPacket marshel() {
		SendPacket out = new SendPacket();
		PacketUtils.writeCollection(out, accounts);
		return out;
	}

	@Override
	public byte getCid() {
		return 10;
	}

	@Override
	public byte getSid() {
		return 2;
	}

}
