/*
 * Builds a message from the ItemResponseCid2 item through MessageFactory, then records the current
 * SDK time as the message sync time. The sync time is set only after the message has been created.
 */
package com.ixtero.android.biz.message.handler;

import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.message.ItemResponseCid2;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.message.MessageFactory;

public final class SyncTimeHandler extends BaseHandler
{
    @Override
    public final void onResponse(Response response) {
        MessageFactory.createMsg(((ItemResponseCid2)response).getItem());
        AuthSession.setMsgSyncTime(SDKTimeManager.getInstance().getCurrentTime());
    }
}
