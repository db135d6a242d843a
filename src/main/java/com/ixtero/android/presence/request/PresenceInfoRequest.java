/*
 * Sends a caller-built SparsePropertyData as the whole packet body. setPresenceProps must be
 * called before marshel, because the field starts null and marshel puts whatever is stored.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;

public final class PresenceInfoRequest extends BaseRequest {
	private SparsePropertyData presenceProps;
	
	public PresenceInfoRequest() {
		super();
	}

	public final void setPresenceProps(SparsePropertyData presenceProps) {
		this.presenceProps = presenceProps;
	}

	@Override
	public final SendPacket marshel() {
		SendPacket out = new SendPacket();
		out.put(presenceProps);
		return out;
	}

	@Override
	public final byte getCid() {
		return 0x02;
	}

	@Override
	public final byte getSid() {
		return 0x02;
	}
}
