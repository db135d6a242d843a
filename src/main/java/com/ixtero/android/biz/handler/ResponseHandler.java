package com.ixtero.android.biz.handler;

import com.ixtero.android.biz.response.Response;

/**
 * 服务端应答结果处理基类。所有具体的结果处理类须继承此基类
 */
public abstract class ResponseHandler {
	
	/**
	 * 子类须实现此方法，以实现具体的业务处理逻辑
	 * @param response 服务端响应报文
	 */
	public abstract void onResponse(Response response);
}
