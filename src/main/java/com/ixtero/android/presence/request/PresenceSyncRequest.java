/*
 * Request carrying an account list followed by a block of presence properties. marshel writes the
 * list with PacketUtils.writeCollection first and the property block after it, so the receiver
 * reads them in that order. Both fields start null, so setAccounts and setPresenceProps should
 * both run before marshel.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;

import java.util.List;

public final class PresenceSyncRequest extends BaseRequest {
	private List<String> accounts;
	private SparsePropertyData presenceProps;
	public PresenceSyncRequest() {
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
		return 0x01;
	}

	@Override
	public final byte getSid() {
		return 0x05;
	}
}
