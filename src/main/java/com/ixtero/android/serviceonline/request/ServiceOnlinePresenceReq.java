/*
 * Builds the outgoing service-online presence packet, command 12 on service 2. The constructor
 * sets the account, presence and show text, and the other setters fill optional fields before
 * marshel runs. marshel writes keys 1 to 8, and keys 1 to 4 match the layout
 * ServiceOnlinePresenceResponseHandler reads back.
 */
package com.ixtero.android.serviceonline.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.net.data.SparsePropertyData;

public class ServiceOnlinePresenceReq extends BaseRequest {

	private String account;
	private int presence;
	/**
	 * Has no setter, so key 4 is always written as 0.
	 */
	private int clientType = 0;
	private String show;
	private String inetAddress;
	private String clientVersion;
	/**
	 * Stays 0 unless setLogintime is called, and key 6 is then written as 0.
	 */
	private long logintime;
	private String loginAddress;
	
	public ServiceOnlinePresenceReq(String accid,int presence, String show) {
		super();
		setAccount(accid);
		setPresence(presence);
		setShow(show);
	}

	public String getAccount() {
		return account;
	}

	public String getClientVersion() {
		return this.clientVersion;
	}

	public String getInetAddress() {
		return this.inetAddress;
	}

	public String getLoginAddress() {
		return this.loginAddress;
	}

	public long getLogintime() {
		return this.logintime;
	}
	
	public int getPresence() {
		return presence;
	}
	
	public String getShow() {
		return show;
	}

	/**
	 * Declared final so subclasses cannot change the key layout. Every key is written whether or
	 * not its setter was called, so unset strings go out as null and unset numbers as 0.
	 */
	@Override
	public final SendPacket marshel() {
		SendPacket packet = new SendPacket();
		SparsePropertyData prop = new SparsePropertyData();
		prop.setString(1, getAccount());
		prop.setInt(2, getPresence());
		prop.setString(3, getShow());
		prop.setInt(4, clientType);
		prop.setString(5, getInetAddress());
		prop.setLong(6, getLogintime());
		prop.setString(7, getClientVersion());
		prop.setString(8, getLoginAddress());
		packet.put(prop);
		return packet;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	
	public void setInetAddress(String inetAddress) {
		this.inetAddress = inetAddress;
	}
	
	public void setLoginAddress(String loginAddress) {
		this.loginAddress = loginAddress;
	}
	
	public void setLogintime(long logintime) {
		this.logintime = logintime;
	}
	
	public void setPresence(int presence) {
		this.presence = presence;
	}
	
	public void setShow(String show) {
		this.show = show;
	}

	@Override
	public byte getCid() {
		return 12;
	}

	@Override
	public byte getSid() {
		return 2;
	}

}
