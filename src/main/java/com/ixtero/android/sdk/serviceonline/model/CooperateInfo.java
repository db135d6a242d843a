/*
 * Read-only accessors for a cooperation message's session ID, target username and message body.
 */
package com.ixtero.android.sdk.serviceonline.model;

public interface CooperateInfo {

	/**
	 * 会话ID
	 */
	String getSessionId();
	
	/**
	 * 发起协作的用户
	 */
	String getToUsername();
	
	/**
	 * 协作消息体
	 */
	String getMsg();
}
