package com.ixtero.android.sdk.serviceonline.model;

import java.util.Map;

/**
 * 发起/转接/关联/邀请 结果消息
 *
 */
public interface SessionResponse {
	
	/**
	 * 会话ID
	 */
	String getSessionId();
	/**
	 * 结果码
	 */
	int getCode();
	/**
	 * 错误消息
	 */
	String getMsg();

	/**
	 * 会话信息
	 */
	Map<String, String> getInfos();
}
