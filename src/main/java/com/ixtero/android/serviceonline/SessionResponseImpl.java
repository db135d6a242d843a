/*
 * Adapts a network session response to the SDK SessionResponse type: newSessionResponse copies the
 * code, session id, message and info map into a new instance, and the getters return them.
 */
package com.ixtero.android.serviceonline;

import com.ixtero.android.sdk.serviceonline.model.SessionResponse;

import java.util.Map;

public class SessionResponseImpl implements SessionResponse {
	
	private int code;
	
	private String sessionId;
	
	private String msg;
	
	private Map<String, String> infos;

	/**
	 * Calls the response's getters directly, so response must not be null. setInfos keeps the map
	 * it is given rather than a copy, so later changes to that map show through getInfos.
	 */
	public static SessionResponse newSessionResponse(com.ixtero.android.retrofitnetwork.entity.SessionResponse response) {
		SessionResponseImpl impl = new SessionResponseImpl();
		impl.setCode(response.getCode());
		impl.setSessionId(response.getSessionId());
		impl.setMsg(response.getMsg());
		impl.setInfos(response.getInfos());
		return impl;
	}
	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public Map<String, String> getInfos() {
		return infos;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setInfos(Map<String, String> infos) {
		this.infos = infos;
	}
}
