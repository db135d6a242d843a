/*
 * Registers the audio/video chat module with the SDK's plugin system by supplying three tables:
 * which handler processes each response class, which implementation serves the AVChatService
 * interface, and how chat attachments are built from JSON. Each call to the map getters builds a
 * fresh map, so a caller may keep or change the result without affecting later calls. The startup
 * and shutdown hooks do nothing.
 */
package com.ixtero.android.avchat.plugin;

import android.content.Context;

import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.avchat.AVChatService;
import com.ixtero.android.avchat.handler.AVChatResponseHandler;
import com.ixtero.android.avchat.handler.AVOffRoamingMsgResHandler;
import com.ixtero.android.avchat.handler.AttachmentResHandler;
import com.ixtero.android.avchat.handler.NetDetectInfoResHandler;
import com.ixtero.android.avchat.response.AVAckRes;
import com.ixtero.android.avchat.response.AVAttributesRes;
import com.ixtero.android.avchat.response.AVAccountListRes;
import com.ixtero.android.avchat.response.AVCallAckRes;
import com.ixtero.android.avchat.response.AVCallNotifyRes;
import com.ixtero.android.avchat.response.AVChannelInfoRes;
import com.ixtero.android.avchat.response.AVChatStatusRes;
import com.ixtero.android.avchat.response.AVCreateRoomRes;
import com.ixtero.android.avchat.response.AVJoinRoomRes;
import com.ixtero.android.avchat.response.AVOffRoamingMsgRes;
import com.ixtero.android.avchat.response.AVRoomMembersRes;
import com.ixtero.android.avchat.response.AVSessionInfoRes;
import com.ixtero.android.avchat.response.AVSessionSyncRes;
import com.ixtero.android.avchat.response.NetDetectInfoRes;
import com.ixtero.android.avchat.impl.AVChatServiceImpl;
import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.plugin.IResponseHandlerPlugin;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * sdk插件
 */
public class Plugin implements IResponseHandlerPlugin {

    /**
     * Nothing needs setting up or tearing down; the module's work is done through the maps below.
     */
    @Override
    public final void startup(Context context) {
        //do nothing
    }

    @Override
    public final void shutdown(Context context) {
        //do nothing
    }

    @Override
    public final Map<Class<? extends Response>, ResponseHandler> getResHandlerMap() {
        Map<Class<? extends Response>, ResponseHandler> resHandlerMap = new HashMap<Class<? extends Response>, ResponseHandler>();
        // One AVChatResponseHandler instance is shared by the eleven call, session and room
        // response classes below, while net-detect, off-roaming and attribute responses each get
        // their own handler.
        AVChatResponseHandler avChatResponseHandler = new AVChatResponseHandler();
        resHandlerMap.put(AVAckRes.class, avChatResponseHandler);
        resHandlerMap.put(AVSessionSyncRes.class, avChatResponseHandler);
        resHandlerMap.put(AVAccountListRes.class, avChatResponseHandler);
        resHandlerMap.put(AVCallNotifyRes.class, avChatResponseHandler);
        resHandlerMap.put(AVCallAckRes.class, avChatResponseHandler);
        resHandlerMap.put(AVChatStatusRes.class, avChatResponseHandler);
        resHandlerMap.put(AVChannelInfoRes.class, avChatResponseHandler);
        resHandlerMap.put(AVSessionInfoRes.class, avChatResponseHandler);
        resHandlerMap.put(AVCreateRoomRes.class, avChatResponseHandler);
        resHandlerMap.put(AVJoinRoomRes.class, avChatResponseHandler);
        resHandlerMap.put(AVRoomMembersRes.class,avChatResponseHandler);
        resHandlerMap.put(NetDetectInfoRes.class,new NetDetectInfoResHandler());
        resHandlerMap.put(AVOffRoamingMsgRes.class,new AVOffRoamingMsgResHandler());
        resHandlerMap.put(AVAttributesRes.class,new AttachmentResHandler());
        return resHandlerMap;
    }

    @Override
    public final Map<Class<?>, Class<? extends TransactionHolder>> getInvocationTxMap() {
        Map<Class<?>, Class<? extends TransactionHolder>> invocationTxMap = new HashMap<Class<?>, Class<? extends TransactionHolder>>(1);
        // Binds the AVChatService interface to AVChatServiceImpl, whose requests carry invocation
        // transactions from TransactionHolder; the map is sized for this single entry.
        invocationTxMap.put(AVChatService.class, AVChatServiceImpl.class);
        return invocationTxMap;
    }

    @Override
    public final MsgAttachment getAttachment(int id, JSONObject json) {
        // The type comes from the JSON's own id field, not from the id parameter, which this
        // method never reads.
        int type = JsonUtil.getInt(json,"id");
        // The AV chat message type and the values 101 and 102 all produce an AVChatAttachmentImpl;
        // any other type yields null.
        if(type == MsgTypeEnum.avchat.getValue() || type==101 || type==102) {
            return AVChatAttachmentImpl.fromJson(json);
        }
        return null;
    }
}
