/*
 * Registers the service-online module with the plugin framework. getResHandlerMap maps each
 * response class to the handler that consumes it, and getInvocationTxMap binds the
 * ServiceOnlineService interface to ServiceOnlineServiceImpl. The startup and shutdown hooks do
 * nothing, and getAttachment returns null, so this plugin adds no attachment types.
 */
package com.ixtero.android.serviceonline.plugin;

import android.content.Context;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.plugin.IResponseHandlerPlugin;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.serviceonline.ServiceOnlineServiceImpl;
import com.ixtero.android.serviceonline.handler.CooperateHandler;
import com.ixtero.android.serviceonline.handler.ServiceOnlinePresenceResponseHandler;
import com.ixtero.android.serviceonline.response.CooperateResponse;
import com.ixtero.android.serviceonline.response.ServiceOnlinePresenceResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 多方协作插件。
 */
public class Plugin implements IResponseHandlerPlugin {

	@Override
	public Map<Class<? extends Response>, ResponseHandler> getResHandlerMap() {
		// Each call creates new handler instances, so callers that need one shared handler must
		// keep the first map.
		Map<Class<? extends Response>, ResponseHandler> map = new HashMap<Class<? extends Response>, ResponseHandler>();

		CooperateHandler ca = new CooperateHandler();
		// CooperateHandler casts every response it receives to CooperateResponse, so this pairing
		// must stay.
		map.put(CooperateResponse.class, ca);

		ServiceOnlinePresenceResponseHandler cb = new ServiceOnlinePresenceResponseHandler();
		map.put(ServiceOnlinePresenceResponse.class, cb);
		
		return map;
	}

	@Override
	public Map<Class<?>, Class<? extends TransactionHolder>> getInvocationTxMap() {
		// Initial capacity 1 fits the single binding stored below.
		Map<Class<?>, Class<? extends TransactionHolder>> map = new HashMap<>(1);
		map.put(ServiceOnlineService.class, ServiceOnlineServiceImpl.class);
		return map;
	}
	

	@Override
	public void shutdown(Context context) {
		
	}

	@Override
	public MsgAttachment getAttachment(int srcType, JSONObject json) {
		// Returns null for every source type, because this module parses no message attachments.
		return null;
	}

	@Override
	public void startup(Context context) {
		
	}
}
