/*
 * Keeps the cache of other online clients in step with server updates. Failed responses are
 * ignored; a successful one carries a kind byte that picks a full replace, an add or a remove on
 * OnlineClientCache.
 */
package com.ixtero.android.presence.response;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.OnlineClientCache;
import com.ixtero.android.protocol.response.OnlineClientListResponse;

/**
 * 设备状态handler
 */
public final class MultiClientHandler extends ResponseHandler {

    public MultiClientHandler() {
    }

    @Override
    public final void onResponse(Response res) {
    	if(res.isSuccess()) {
    		OnlineClientListResponse clientListResponse = (OnlineClientListResponse)res;
        	byte kind = clientListResponse.getKind();
        	// 1: 全量更新, 2: 新增, 3: 移除
        	switch(kind) {
        	case 1:
        		OnlineClientCache.setClients(clientListResponse.getClients());
        		break;
        	case 2:
        		OnlineClientCache.addClients(clientListResponse.getClients());
        		break;
        	case 3:
        		OnlineClientCache.removeClients(clientListResponse.getClients());
        		break;
        	}
    	}
    }

}
