/*
 * Starts network detection when a successful cid 12 response arrives, passing the turn, proxy and
 * type JSON strings and the try limit from NetDetectInfoRes to NetDetectHelper.
 */
package com.ixtero.android.avchat.handler;

import com.ixtero.android.avchat.NetDetectHelper;
import com.ixtero.android.avchat.response.NetDetectInfoRes;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;

public final class NetDetectInfoResHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        // The cid check limits the cast below to cid 12 responses; any other response routed here
        // is dropped.
        if (response.isSuccess() && response.getCid() == (byte) 12) {
            NetDetectInfoRes netDetectInfoRes = (NetDetectInfoRes) response;
            NetDetectHelper.startNetDetect(netDetectInfoRes.getTurnJson(), netDetectInfoRes.getProxyJson(), netDetectInfoRes.getTypeJson(), netDetectInfoRes.getTryLimit());
        }
    }
}
