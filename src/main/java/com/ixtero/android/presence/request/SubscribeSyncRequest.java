/*
 * Same layout as PresenceSyncRequest, an account list written by PacketUtils.writeCollection and
 * then a SparsePropertyData block, but sent under different byte codes from getCid and getSid.
 * Both fields start null, so setAccounts and setPresenceProps are expected before marshel.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public final class SubscribeSyncRequest extends BaseRequest {
	private List<String> accounts;
	private SparsePropertyData presenceProps;

	public SubscribeSyncRequest() {
		super();
	}

	public final void setPresenceProps(SparsePropertyData presenceProps) {
		this.presenceProps = presenceProps;
	}

	@Override
	public final SendPacket marshel() {
		SendPacket specifyPacket = new SendPacket();
		PacketUtils.writeCollection(specifyPacket, accounts);
		specifyPacket.put(presenceProps);
		return specifyPacket;
	}

	public void setAccounts(List<String> accounts){
		this.accounts = accounts;
	}

	@Override
	public final byte getCid() {
		return 0x02;
	}

	@Override
	public final byte getSid() {
		return 0x05;
	}
}
