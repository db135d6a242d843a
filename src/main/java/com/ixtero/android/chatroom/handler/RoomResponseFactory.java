/*
 * Builds the routing table for chat-room responses: bindResponseHandler maps each response class
 * to the handler that receives it. Enter, exit, kick-out, send-ack, room-closed and pushed-message
 * responses each get their own handler instance, while one RoomSvcResHandler serves nine
 * room-service reply types and one RoomQueueSvcResHandler serves the four queue replies. A shared
 * handler therefore tells its types apart by command id inside onResponse. Embedded packets go to
 * a ResponseDispatchHandler built with false. ChatroomResDisposer passes a new instance of this
 * factory to its base class.
 */
package com.ixtero.android.chatroom.handler;

import com.ixtero.android.biz.handler.ResponseFactory;
import com.ixtero.android.chatroom.response.ChatRoomKickOutRes;
import com.ixtero.android.chatroom.response.EnterRoomResponse;
import com.ixtero.android.chatroom.response.ExitChatRoomRes;
import com.ixtero.android.chatroom.response.FetchRoomInfoRes;
import com.ixtero.android.chatroom.response.FetchRoomMembersByIdsRes;
import com.ixtero.android.chatroom.response.FetchRoomMembersRes;
import com.ixtero.android.chatroom.response.MarkChatRoomOptionRes;
import com.ixtero.android.chatroom.response.MarkChatRoomTempMuteRes;
import com.ixtero.android.chatroom.response.RoomClosedRes;
import com.ixtero.android.chatroom.response.RoomDropQueueRes;
import com.ixtero.android.chatroom.response.RoomFetchQueueRes;
import com.ixtero.android.chatroom.response.RoomKickMemberRes;
import com.ixtero.android.chatroom.response.RoomMessageRes;
import com.ixtero.android.chatroom.response.RoomPollQueueRes;
import com.ixtero.android.chatroom.response.RoomPullMsgHistoryRes;
import com.ixtero.android.chatroom.response.RoomSendMsgAckRes;
import com.ixtero.android.chatroom.response.RoomUpdateQueueRes;
import com.ixtero.android.chatroom.response.UpdateMyRoomRoleRes;
import com.ixtero.android.chatroom.response.UpdateRoomInfoRes;
import com.ixtero.android.presence.response.ResponseDispatchHandler;
import com.ixtero.android.protocol.response.EmbeddedPacketResponse;

public final class RoomResponseFactory extends ResponseFactory {

    /**
     * Each run creates new handler instances; a handler registered under several classes is one
     * shared object.
     */
    @Override
    protected final void bindResponseHandler() {
        registorResHandler(EnterRoomResponse.class, new EnterRoomResHandler());
        registorResHandler(ExitChatRoomRes.class, new ExitChatRoomResHandler());
        registorResHandler(ChatRoomKickOutRes.class, new ChatRoomKickOutResHandler());
        // One instance is registered for nine classes, so its switch on cid, not the class, picks
        // the processing.
        RoomSvcResHandler resHandler = new RoomSvcResHandler();
        registorResHandler(FetchRoomMembersRes.class, resHandler);
        registorResHandler(RoomPullMsgHistoryRes.class, resHandler);
        registorResHandler(FetchRoomInfoRes.class, resHandler);
        registorResHandler(FetchRoomMembersByIdsRes.class, resHandler);
        registorResHandler(MarkChatRoomOptionRes.class, resHandler);
        registorResHandler(RoomKickMemberRes.class, resHandler);
        registorResHandler(MarkChatRoomTempMuteRes.class, resHandler);
        registorResHandler(UpdateRoomInfoRes.class, resHandler);
        registorResHandler(UpdateMyRoomRoleRes.class, resHandler);

        registorResHandler(RoomSendMsgAckRes.class, new RoomSendMsgHandler());
        registorResHandler(RoomClosedRes.class, new RoomClosedResHandler());
        registorResHandler(EmbeddedPacketResponse.class, new ResponseDispatchHandler(false));

        registorResHandler(RoomMessageRes.class, new RoomMessageResHandler());


        // The four queue responses share one handler that replies by cid: 20 update, 21 poll, 22
        // fetch, 24 drop.
        RoomQueueSvcResHandler queueSvcResHandler = new RoomQueueSvcResHandler();
        registorResHandler(RoomUpdateQueueRes.class, queueSvcResHandler);
        registorResHandler(RoomPollQueueRes.class, queueSvcResHandler);
        registorResHandler(RoomFetchQueueRes.class, queueSvcResHandler);
        registorResHandler(RoomDropQueueRes.class, queueSvcResHandler);

    }

}
