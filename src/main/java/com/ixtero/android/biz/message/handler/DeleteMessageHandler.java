/*
 * Deletes the locally stored messages named in an ItemResponseCid10 and tells observers which
 * messages were removed. Other response types are ignored.
 */
package com.ixtero.android.biz.message.handler;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.message.ItemResponseCid10;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.sdk.msg.MsgServiceObserve;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteMessageHandler extends BaseHandler
{
    @Override
    public final void onResponse(Response response) {
        if (response instanceof ItemResponseCid10) {
            // Property 3 holds a comma-separated id list, so "a,b" yields the ids a and b.
            List<String> msgIds = Arrays.asList(((ItemResponseCid10)response).getItem().getString(3).split(","));
            ArrayList msgList = new ArrayList();
            for (String msgId : msgIds) {
                IMMessageImpl msg = (IMMessageImpl) MessageDao.findMsgById(msgId);
                // Ids with no stored message are skipped, so they are neither deleted nor included
                // in the event.
                if (msg == null) {
                    continue;
                }
                msgList.add(msg);
                MessageDao.deleteMsg(msg);
            }
            // The event is posted even when no message was found, in which case it carries an
            // empty list.
            EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName() + "/observeDeleteMessage", msgList);
        }
    }
}
