/*
 * Builds a snapshot of a logged-in client from a sparse property record, reading each field by a
 * fixed numeric key. Identity rests only on the device id, because equals and hashCode both use
 * did.
 */
package com.ixtero.android.biz;

import android.text.TextUtils;

import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.auth.OnlineClient;

public final class OnlineClientImpl implements OnlineClient {
	private static final long serialVersionUID = 1L;
	private int clientType;
	private String os;
	private long loginTime;
	private String clientIp;
	private String did;
	private String unused;

	public static OnlineClientImpl fromProps(SparsePropertyData data) {
		OnlineClientImpl o = new OnlineClientImpl();
		o.clientType = data.getInt(3);
		o.os = data.getString(4);
		o.loginTime = data.getLong(109);
		o.clientIp = data.getString(103);
		o.unused = data.getString(102);
		o.did = data.getString(13);
		return o;
	}

	// Two clients are the same when their device ids match.
	@Override
	public final boolean equals(Object o) {
		// TextUtils.equals treats two null ids as equal, so clients lacking a device id all
		// compare equal.
		return (o != null) && (o instanceof OnlineClientImpl)
				&& TextUtils.equals(this.did, ((OnlineClientImpl) o).did);
	}

	@Override
	public final int hashCode() {
		// A null id hashes to 0, matching equals for null ids. Changing did through setDid after
		// insertion into a hash-based collection makes the entry unfindable there.
		return this.did == null ? 0 : this.did.hashCode();
	}

	@Override
	public final String getClientIp() {
		return this.clientIp;
	}

	@Override
	public final int getClientType() {
		return this.clientType;
	}

	public final String getDid() {
		return this.did;
	}

	@Override
	public final long getLoginTime() {
		return this.loginTime;
	}

	@Override
	public final String getOs() {
		return this.os;
	}

	public final void setDid(String did) {
		this.did = did;
	}
}
