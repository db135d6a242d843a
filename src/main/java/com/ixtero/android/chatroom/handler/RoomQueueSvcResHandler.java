/*
 * Answers chat-room queue requests: every failed reply is answered with a null result, and
 * successful ones are matched by command id to the result their request expects. A poll yields a
 * key/value Entry, a fetch yields the property list, and update and drop reply with no result.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.response.RoomDropQueueRes;
import com.ixtero.android.chatroom.response.RoomFetchQueueRes;
import com.ixtero.android.chatroom.response.RoomPollQueueRes;
import com.ixtero.android.sdk.util.Entry;

public final class RoomQueueSvcResHandler extends RoomRPCHandler {

    @Override
    public final void onResponse(Response baseRes) {
        if(!baseRes.isSuccess()){
            replyRequest(baseRes, null);
            return;
        }
        // Cids outside 20, 21, 22 and 24 leave the switch without any reply.
        switch (baseRes.getCid()){
            case 21://poll
                RoomPollQueueRes rpq=(RoomPollQueueRes)baseRes;
                Entry<String, String> entry = new Entry(rpq.getKey(), rpq.getValue());
                replyRequest(baseRes, entry);
                break;
            case 22://fetch
                Object result=((RoomFetchQueueRes)baseRes).getPropertyLst();
                replyRequest(baseRes, result);
                break;
            case 20://update
                replyRequest(baseRes, null);
                break;
            case 24://drop
                replyRequest((RoomDropQueueRes)baseRes, null);
                break;
        }
    }
}
