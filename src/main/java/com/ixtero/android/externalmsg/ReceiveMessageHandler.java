/*
 * Turns each ReceiveMessageResponse into an inbound IMMessageImpl built from its properties and
 * passes it to ExternalMessageDispatcher. A message is dropped if it cannot be built, has an empty
 * UUID, or carries a UUID the dispatcher already holds. Otherwise it is marked as incoming, its
 * UUID is recorded, and it is queued for the next batched notification.
 */
package com.ixtero.android.externalmsg;

import android.text.TextUtils;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.handler.RoomRPCHandler;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageFactory;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public final class ReceiveMessageHandler extends RoomRPCHandler {
    @Override
    public final void onResponse(Response paramResponse)
    {
        // Responses of any other type are ignored.
        if ((paramResponse instanceof ReceiveMessageResponse))
        {
            ReceiveMessageResponse localReceiveMessageResponse = (ReceiveMessageResponse)paramResponse;
            IMMessageImpl localIMMessageImpl = MessageFactory.newMessageFromProps(localReceiveMessageResponse.getProps(), false);
            // Skip invalid or already received messages
            if ((localIMMessageImpl == null)
                    || (TextUtils.isEmpty(localIMMessageImpl.getUuid()))
                    || (ExternalMessageDispatcher.getInstance().hasUuid(localIMMessageImpl.getUuid())))
            {
                return;
            }
            ArrayList<IMMessage> list=new ArrayList<>();
            // Marked as incoming before it reaches observers.
            localIMMessageImpl.setDirect(MsgDirectionEnum.In);
            list.add(localIMMessageImpl);
            // The UUID is recorded before the message is queued, so a repeat arriving before the
            // batch flushes is already rejected by hasUuid.
            ExternalMessageDispatcher.getInstance().recordMessageUuids(list);
            ExternalMessageDispatcher.getInstance().enqueueMessages(list);
        }
    }

}
