/*
 * Casts each response to ItemResponseCid3Sid15 and passes its property item to
 * MessageFactory.createMsg. No reply is sent and nothing else is stored here; any other response
 * type would fail the cast.
 */
package com.ixtero.android.biz.message.handler;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.message.ItemResponseCid3Sid15;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.message.MessageFactory;

public final class CreateMsgHandler extends BaseHandler {

    @Override
    public void onResponse(Response response) {
        ItemResponseCid3Sid15 itemResponse = (ItemResponseCid3Sid15)response;
        SparsePropertyData item = itemResponse.getItem();
        MessageFactory.createMsg(item);
    }
}
