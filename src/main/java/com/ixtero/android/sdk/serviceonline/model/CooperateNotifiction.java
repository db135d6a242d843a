/*
 * Read-only accessors for a cooperation result notice: the session ID, a numeric result code, the
 * message body, and the account and nickname of both the source and the target agent.
 */
package com.ixtero.android.sdk.serviceonline.model;

public interface CooperateNotifiction {

	/**
	 * 会话ID
	 */
	String getSessionId();
	
	/**
	 * 客服帐号
	 */
	String getToUsername();
	
	/**
	 * 协作结果码
	 */
	int getResultCode();
	
	/**
	 * 消息体
	 */
	String getMsg();
	
	/**
	 * 协作目标坐席名称
	 */
	String getCustomerNick();
	
	/**
	 * 协作目标坐席帐号
	 */
	String getCustomer();
	
	/**
	 * 协作源坐席名称
	 */
	String getFromNick();
	
	/**
	 * 协助来源坐席账号
	 */
	String getFromUsername();
	
}
